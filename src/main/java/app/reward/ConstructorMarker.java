package app.reward;

/**
 * 创建类标记
 */
public abstract class ConstructorMarker {
}
