/*
 * Builds WeChat open SDK share requests for text, an image or a web page and sends them through
 * the API object held by ThirdPart. Each public method fills a WXMediaMessage for its content kind
 * and passes it to sendMessageToWX. That method wraps the message in a SendMessageToWX.Req
 * together with the scene and a transaction string. The scene chooses where the message goes, and
 * the transaction string joins the content kind with the current time in milliseconds.
 */
package com.melveto.android.thirdpart.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melveto.android.App;
import com.melveto.android.R;
import com.melveto.android.thirdpart.ThirdPart;
import com.melveto.android.utils.ImageUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WxShare {

  /**
   * Edge length in pixels of the square thumbnail made by shareImage; the source is scaled to
   * 150x150 whatever its aspect ratio, so non-square images are stretched.
   */
  private static final int THUMB_SIZE = 150;

  /**
   * SOURCE retention means only lint checks these values, so any int still compiles and reaches
   * req.scene unchanged.
   */
  @IntDef({Scene.SESSION, Scene.TIMELINE, Scene.FAVORITE, Scene.CONTACT})
  @Retention(RetentionPolicy.SOURCE)
  public @interface Scene {
    int SESSION = 0;
    int TIMELINE = 1;
    int FAVORITE = 2;
    int CONTACT = 3;
  }

  public static void shareText(@Scene int scene, @NonNull String text) {
    WXTextObject textObject = new WXTextObject();
    textObject.text = text;

    WXMediaMessage mediaMessage = new WXMediaMessage();
    mediaMessage.mediaObject = textObject;
    // The same text is used both as the shared content and as the message description.
    mediaMessage.description = text;

    sendMessageToWX(scene, mediaMessage, "text");
  }

  public static void shareImage(@Scene int scene, @NonNull byte[] data) {
    // BitmapFactory returns null for bytes it cannot decode into an image.
    Bitmap src = BitmapFactory.decodeByteArray(data, 0, data.length);
    WXImageObject mediaObject = new WXImageObject(src);
    WXMediaMessage mediaMessage = new WXMediaMessage();
    mediaMessage.mediaObject = mediaObject;
    // The scaled copy is used only as the thumbnail; the true flag turns on filtering for a
    // smoother downscale.
    Bitmap bmp = Bitmap.createScaledBitmap(src, THUMB_SIZE, THUMB_SIZE, true);
    src.recycle();
    mediaMessage.thumbData = ImageUtils.bmpToByteArray(bmp, true);

    sendMessageToWX(scene, mediaMessage, "img");
  }

  public static void shareWebPage(
      @Scene int scene,
      @NonNull String url,
      @NonNull String title,
      @NonNull String desc,
      @Nullable byte[] thumb) {
    WXWebpageObject mediaObject = new WXWebpageObject();
    mediaObject.webpageUrl = url;

    WXMediaMessage mediaMessage = new WXMediaMessage(mediaObject);
    mediaMessage.title = title;
    mediaMessage.description = desc;
    // A null or zero-length thumb falls back to the app launcher icon, decoded from the resources
    // of the App singleton.
    mediaMessage.thumbData =
        (thumb == null || thumb.length == 0)
            ? ImageUtils.bmpToByteArray(
                BitmapFactory.decodeResource(
                    App.getInstance().getResources(), R.mipmap.ic_launcher),
                true)
            : thumb;

    sendMessageToWX(scene, mediaMessage, "webpage");
  }

  private static void sendMessageToWX(
      @Scene int scene, WXMediaMessage msg, @Nullable String type) {
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = buildTransaction(type);
    req.message = msg;
    req.scene = scene;

    ThirdPart.getInstance().getWXApi().sendReq(req);
  }

  /**
   * Gives the type, an underscore and the millisecond clock, for example "img_" followed by the
   * millis; a null type gives the millis alone, but every caller here passes a type.
   */
  private static String buildTransaction(final String type) {
    return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + "_" + System.currentTimeMillis();
  }
}
