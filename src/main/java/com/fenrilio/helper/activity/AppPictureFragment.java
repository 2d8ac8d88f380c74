package com.fenrilio.helper.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A fragment that takes a photo from the camera or the album, crops it when getCrop() says so,
 * and hands the final image file's path to resultPhotoPath.
 */
public abstract class AppPictureFragment extends AppFragment {

    private static final int REQUEST_CAMERA = 0x5101;
    private static final int REQUEST_ALBUM = 0x5102;
    private static final int REQUEST_CROP = 0x5103;

    private ImageView imageView;
    /** The file the camera or the crop was asked to write. */
    private File outputFile;

    public static class Crop {
        private boolean crop;

        public Crop setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }
    }

    protected abstract Crop getCrop();

    /** The directory that camera, crop and copied album images are written to. */
    protected abstract String getCameraAbsolutePath();

    protected abstract void resultPhotoPath(ImageView imageView, String photoPath);

    public void startCamera(ImageView imageView) {
        this.imageView = imageView;
        outputFile = newFile();
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile)), REQUEST_CAMERA);
    }

    public void startAlbum(ImageView imageView) {
        this.imageView = imageView;
        startActivityForResult(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), REQUEST_ALBUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || requestCode < REQUEST_CAMERA || requestCode > REQUEST_CROP) {
            return;
        }
        // The returned data Uri wins; the camera and the crop may answer without one, having
        // written the file they were given.
        Uri uri = data != null && data.getData() != null ? data.getData() : requestCode == REQUEST_ALBUM ? null : Uri.fromFile(outputFile);
        if (uri == null) {
            return;
        }
        Crop crop = getCrop();
        if (requestCode != REQUEST_CROP && crop != null && crop.crop) {
            outputFile = newFile();
            startActivityForResult(new Intent("com.android.camera.action.CROP").setDataAndType(uri, "image/*").putExtra("crop", "true").putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), REQUEST_CROP);
            return;
        }
        try {
            resultPhotoPath(imageView, path(uri));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** A file Uri gives its path; other content is copied into a new file under the camera path. */
    private String path(Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = newFile();
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }

    private File newFile() {
        File dir = new File(getCameraAbsolutePath());
        dir.mkdirs();
        try {
            return File.createTempFile("photo", ".jpg", dir);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
