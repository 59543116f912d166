package labs.techwin.user.worldofmoney.Utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Scales a picked image down and stores it as a JPEG in the app's own storage.
 */
public class CompressImage {
    private static final float MAX_SIDE = 816f;

    /**
     * Returns the path of the stored JPEG, or null when the image can't be read.
     */
    public String compressImage(Context context, Uri imageUri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            float scale = Math.min(1f, MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            File file = new File(context.getFilesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("Error compress", String.valueOf(e));
            return null;
        }
    }
}
