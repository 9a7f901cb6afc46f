/*
 * Draws an integer as a row of digit images. inflate splits src at its last dot into prefix and
 * suffix, loads ten frames named prefix_0suffix to prefix_9suffix, and listens to the number
 * attribute. A "number" property update recomputes the size as the summed digit widths and tallest
 * digit height, and draw places the digits left to right at matching x offsets. Alpha is applied
 * through a paint created on first use.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import attribute.ElementAttribute;

import frame.BitmapFrame;

import engine.AdContext;

import org.xmlpull.v1.XmlPullParser;

public class NumberElement extends BaseElement {
  
  /** 数字内容 */
  public ElementAttribute number;
  
  /** 图片文件名前缀 */
  public String prefix;
  
  /** 图片文件扩展名 */
  public String suffix;
  
  /** 数字帧缓存 */
  public BitmapFrame[] digitFrames;
  
  /** 绘制数字 */
  public Paint paint = null;
  
  public NumberElement(AdContext context) {
    super(context);
    digitFrames = new BitmapFrame[10];
  }
  
  /**
   * 更新组件的尺寸大小
   */
  private void updateSize() {
    try {
      // The value is truncated to int and written in decimal; each character minus 48, the code of
      // '0', indexes digitFrames, so 205 uses frames 2, 0 and 5. A minus sign or an unloaded frame
      // throws, which is caught and leaves the size unchanged.
      String text = "" + (int) number.get();
      int w = 0;
      int h = 0;
      for (int i = 0; i < text.length(); i++) {
        BitmapFrame digitFrame = digitFrames[text.charAt(i) - 48];
        w += digitFrame.getWidth();
        if (h < digitFrame.getHeight()) {
          h = digitFrame.getHeight();
        }
      }
      setSize(w, h);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  @Override
  public void draw(Canvas canvas) {
    try {
      String text = "" + (int) number.get();
      int sx = 0;
      for (int i = 0; i < text.length(); i++) {
        Bitmap digitBitmap = digitFrames[text.charAt(i) - 48].getBitmap();
        if (digitBitmap != null) {
          canvas.drawBitmap(digitBitmap, sx, 0, paint);
          // Only drawn digits advance x, so a digit with a null bitmap leaves no gap.
          sx += digitBitmap.getWidth();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  @Override
  public void setProperty(String name, float value) {
    if (name.equals("number")) {
      // Number updates are not passed to the base class; only the size is recomputed.
      updateSize();
    } else {
      super.setProperty(name, value);
    }
  }
  
  @Override
  public boolean onSetAlpha(int value) {
    if (paint == null) {
      paint = new Paint();
      paint.setAntiAlias(true);
    }
    
    // Out-of-range alpha is clamped into 0..255 before it reaches the paint.
    if (value < 0) {
      value = 0;
    }
    if (value > 255) {
      value = 255;
    }
    
    paint.setAlpha(value);
    return true;
  }
  
  public boolean inflate(XmlPullParser xml, String namespace) {
    readBaseAttributes(xml);
    
    try {
      String name = xml.getAttributeValue(null, "src");
      // Splitting at the last dot makes "num.png" give prefix "num" and suffix ".png".
      int pos = name.lastIndexOf('.');
      prefix = name.substring(0, pos);
      suffix = name.substring(pos);
      
      number = new ElementAttribute(imageLoader, "number", xml.getAttributeValue(null, "number"), 0, null, false);
      
      for (int i = 0; i < 10; i++) {
        try {
          digitFrames[i] = imageLoader.load(prefix + "_" + i + suffix, this, 3);
        } catch (Exception e) {
          // 某个数字图片加载失败时停止加载后续图片
          break;
        }
      }
      
      number.addListener(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Children are parsed even when the digit setup above threw.
    return parseChildren(xml, namespace);
  }
  
}
