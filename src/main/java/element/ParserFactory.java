package element;

/** Parses one child tag; the input is the XmlPullParser sitting on that tag. */
public interface ParserFactory {
    Object create(Object input);
}
