/*
 * Wraps Universal Image Loader's shared ImageLoader in a singleton that is created on first use.
 * imageLoad displays the image at a URL in the given ImageView. When loading completes, it passes
 * the URI, view and bitmap to the caller's BitmapHandle. Start, failure and cancel events are
 * ignored, so the handler runs only after a successful load. The library needs ImageLoader.init to
 * have run before the first display call.
 */
package com.evletix.life.lex.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/***********************************************************************
 * Module:  ImageloadUtil.java
 * Description: ImageloadUtil 图片下载处理Util
 ***********************************************************************/

public class ImageloadUtil {

   /**
    * Static, so the one ImageLoader is shared no matter how many times getInstance is called.
    */
   private static ImageLoader imageLoader;

   private static ImageloadUtil imageloadUtil;

   private ImageloadUtil(){
      if(imageLoader == null){
         imageLoader = ImageLoader.getInstance();
      }
   }

   /**
    * Creates the instance on first call and returns the same one afterwards.
    */
   public static ImageloadUtil getInstance(){
      if(imageloadUtil == null){
         imageloadUtil = new ImageloadUtil();
      }
      return imageloadUtil;
   }

   /**
    * 图片下载处理
    *
    * @param urlImgae
    *           图片地址
    * @param imageView
    *           图片控件
    * @param bitmapHandle
    *           下载完成后的处理
    */
   public void imageLoad(final String urlImgae, ImageView imageView, final BitmapHandle bitmapHandle) {
      // 下载图片完成之后处理入口
      imageLoader.displayImage(urlImgae, imageView, new ImageLoadingListener() {
         @Override
         public void onLoadingStarted(String imageUri, View view) {

         }
         @Override
         public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
         }
         // Only this callback forwards anything, so a failed or cancelled load never reaches
         // bitmapHandle.
         @Override
         public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // 图片处理操作： 加载图片
            bitmapHandle.Handleing(imageUri, view, loadedImage);
         }

         @Override
         public void onLoadingCancelled(String imageUri, View view) {
         }
      });
   }

   /**
    * Receives the loaded bitmap with its URI and target view, once for each successful load.
    */
   public interface BitmapHandle {
      void Handleing(String imageUri, View view, Bitmap loadedImage);
   }
}
