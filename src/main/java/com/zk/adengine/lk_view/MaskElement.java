/*
 * Composites an image mask onto a view's bitmap. inflate reads src, xfermode and align from XML,
 * loads the mask image, builds an antialiased paint with that blend mode and allocates an
 * ARGB_8888 frame the size of the view. render then clears that frame, draws the view's bitmap
 * into the view's bounds, and draws the mask image over it through the blend paint after shifting
 * by left/top and rotating around the pivot. render relies on maskSource and maskFrame, so inflate
 * must have succeeded first.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import frame.BitmapFrame;

import engine.AdContext;

import org.xmlpull.v1.XmlPullParser;

import graphics.XfermodeUtil;

public class MaskElement extends BaseElement {
  
  /** 遮罩图片帧 */
  public BitmapFrame maskFrame;
  
  /** 当前组件，遮罩会作用在该组件上 */
  public AdView view;
  
  /** 遮罩的对齐方式：1 为绝对对齐，0 为相对对齐 */
  public int align;
  
  /** 遮罩图片的路径 */
  public String src;
  
  /** 遮罩计算后的位图 */
  public Bitmap maskedBitmap;
  
  /** 渲染遮罩的画布 */
  public Canvas canvas;
  
  /** 遮罩的画笔 */
  public Paint paint;
  
  /** 承载遮罩结果的位图帧 */
  public BitmapFrame maskSource;
  
  public MaskElement(AdContext context, AdView view) {
    super(context);
    this.view = view;
  }
  
  /**
   * 加载遮罩图片
   * 
   * @return 加载成功返回true，失败返回false
   */
  private boolean loadMask() {
    try {
      maskFrame = imageLoader.load(src, this.view, 3);
      
      // A zero width or height means none was set, so the element takes the mask image's natural
      // size.
      if (width.get() == 0 || height.get() == 0) {
        setSize(maskFrame.getWidth(), maskFrame.getHeight());
      }
    } catch (Exception e) {
      // 遮罩图片加载失败，遮罩不可用
      return false;
    }
    return true;
  }
  
  /**
   * 获得遮罩的对齐方式
   * 
   * @return 绝对对齐或相对对齐的值
   */
  public int getMaskAlign() {
    return align;
  }
  
  /**
   * 获得遮罩后的图片
   * 
   * @return 遮罩后的图片
   */
  public Bitmap getMaskedBitmap() {
    return maskedBitmap;
  }
  
  /**
   * 将组件位图与遮罩图片合成到遮罩位图中
   */
  public void render() {
    Bitmap mask = maskSource.getBitmap();
    if (mask == null) {
      return;
    }
    // The Canvas is rebuilt only when the frame returns a different bitmap, so one canvas is
    // reused across renders.
    if (mask != maskedBitmap) {
      maskedBitmap = mask;
      canvas = new Canvas(maskedBitmap);
    }
    
    // Clearing to fully transparent keeps the previous render's pixels from showing where the
    // view's bitmap is transparent.
    maskedBitmap.eraseColor(0x00000000);
    Bitmap source = this.view.getBitmap();
    if (source != null) {
      canvas.drawBitmap(source, null, this.view.bounds, null);
    }
    
    canvas.save();
    if (align == 1) {
      // Absolute alignment subtracts the view's translation so the mask stays put while the view
      // moves, e.g. left 10 with translationX 4 draws at x 6.
      canvas.translate(left.get() - this.view.getTranslationX(), top.get() - this.view.getTranslationY());
    } else {
      canvas.translate(left.get(), top.get());
    }
    canvas.rotate(rotation.get(), pivotX.get(), pivotY.get());
    
    Bitmap bitmap = maskFrame.getBitmap();
    if (bitmap != null) {
      canvas.drawBitmap(bitmap, null, bounds, paint);
    }
    
    canvas.restore();
  }
  
  @Override
  public void setProperty(String name, float value) {
    super.setProperty(name, value);
    // With absolute alignment every property change redraws the view; with relative alignment only
    // width or height changes do.
    if (align == 1 || name.equals("width") || name.equals("height")) {
      this.view.invalidate();
    }
  }
  
  public boolean inflate(XmlPullParser xml, String namespace) {
    readBaseAttributes(xml);
    src = xml.getAttributeValue(null, "src");
    String xfermode = xml.getAttributeValue(null, "xfermode");
    
    String alignValue = xml.getAttributeValue(null, "align");
    if (alignValue != null && alignValue.equals("absolute")) {
      align = 1;
    } else {
      align = 0;
    }
    
    if (!loadMask()) {
      return false;
    }
    
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setXfermode(XfermodeUtil.create(xfermode));
    maskSource = imageLoader.frameFactory.createBitmapFrame((int) this.view.width.get(), (int) this.view.height.get(), Bitmap.Config.ARGB_8888);
    return true;
  }
  
}
