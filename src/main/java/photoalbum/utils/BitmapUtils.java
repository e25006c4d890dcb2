/*
 * Decodes images from file paths, either at full size or shrunk by a power-of-two sample size, and
 * grabs a frame from a video file as its thumbnail.
 */
package photoalbum.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

public class BitmapUtils {

    /**
     * Load picture
     */
    public static Bitmap loadFile(String filePath) {
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * Decodes twice: first only the image bounds, then the real bitmap shrunk by the sample size
     * that calculateInSampleSize derives from those bounds.
     */
    public static Bitmap getBitmapFromPath(String filePath, int reqWidth, int reqHeight) {
        // 首先，将其inJustDecodeBounds设置为true进行解码以获得图片的尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // 计算inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 将inJustDecodeBounds设置为false再解码一次得到bitmap
        options.inJustDecodeBounds = false;
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 计算出所需要压缩的大小
     * @param reqWidth  我们期望的图片的宽，单位px
     * @param reqHeight 我们期望的图片的高，单位px
     * @return 缩放的大小
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        int height = options.outHeight;
        int width = options.outWidth;
        // Doubles the sample size while half the image, divided by it, still covers the request on
        // both sides. For a 4000x3000 image and a 500x500 request, halves are 1500 and 2000; 1
        // becomes 2, 2 becomes 4, and at 4 the height check (375 < 500) fails, so 4 is returned.
        // Images already within the request get 1.
        int inSampleSize = 1;

        // 只有高度或宽度大于所需高度或宽度时才进程；
        if (height > reqHeight || width > reqWidth) {

            // 实际宽高的一半
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize = inSampleSize * 2;
            }
        }

        return inSampleSize;
    }

    /**
     * 根据视频文件的路径，获取视频缩略图
     * @param filePath 视频的完整路径
     * @return 返回该视频文件的缩略图
     */
    public static Bitmap getVideoThumbnail(String filePath) {

        // Returns null when the path cannot be opened or no frame can be read. The finally block
        // releases the retriever on both the success and the failure path.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //获取该视频文件的帧图片
            retriever.setDataSource(filePath);
            return retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
