/*
 * Changes the logged-in user's profile from the 我的 tab and checks both what the tab shows and what
 * the server stores. For the avatar, answer plays the picker, the camera and the cropper: it
 * writes bytes where the app asked and returns a result. avatar then fetches what the head view
 * points at and compares it with the cropped bytes. The opinion test checks that text with special
 * characters arrives unchanged.
 */
package com.fenrilio.qshop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilio.qshop.activity.EditNameActivity;
import com.fenrilio.qshop.activity.NavigationActivity;
import com.fenrilio.qshop.activity.OpinionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The logged-in user's nickname, avatar and opinion, from the 我的 tab. */
public class ProfileTest extends JobTest {

    @Test
    public void nicknameIsSavedAndShown() {
        savedLogin("1");
        NavigationActivity navigation = myTab();
        tap(navigation.findViewById(R.id.my_edit));
        EditNameActivity edit = next(EditNameActivity.class);
        type(edit, R.id.edit_name_name, "菜农老王");
        tap(edit, "保存");
        assertTrue(edit.isFinishing());
        assertEquals("菜农老王", shown(navigation, R.id.my_name));
        assertEquals("菜农老王", server.store.user("13800000001").optString("name"));
    }

    /** Answers the picture request the app made last as the picker, camera or cropper would, and returns it. */
    private static Intent answer(NavigationActivity navigation, String action, Uri data, byte[] written) throws Exception {
        // Takes the last activity that the app started for a result and checks it is the expected
        // kind of request.
        Intent request = shadowOf(navigation).getNextStartedActivityForResult().intent;
        assertEquals(action, request.getAction());
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (written != null) {
            // The picture is written to the path the app gave in EXTRA_OUTPUT, as a camera or
            // cropper would write it there.
            Files.write(new File(output.getPath()).toPath(), written);
        }
        // With no data URI the result carries no intent. That matches a camera or cropper that
        // only writes to its output.
        shadowOf(navigation).receiveResult(request, Activity.RESULT_OK, data == null ? null : new Intent().setData(data));
        settle();
        return request;
    }

    private static void pickFrom(NavigationActivity navigation, String source) {
        tap(navigation.findViewById(R.id.my_head));
        // The source is chosen from the dialog that tapping the head opens.
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), source));
    }

    /** The avatar as it is now in the replacement: what it serves at the head's address. */
    private byte[] avatar(NavigationActivity navigation) throws Exception {
        String picurl = server.store.user("13800000001").optString("picurl");
        // The head view must point at the picurl stored on the server. The bytes are then fetched
        // from that address.
        assertEquals("http://203.0.113.10/" + picurl, ((SimpleDraweeView) navigation.findViewById(R.id.my_head)).getImageUri().toString());
        try (InputStream in = new URL("http://203.0.113.10/" + picurl).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void avatarFromAlbumOrCameraIsCroppedAndUploaded() throws Exception {
        savedLogin("1");
        NavigationActivity navigation = myTab();
        File photo = new File(navigation.getCacheDir(), "album.jpg");
        Files.write(photo.toPath(), "album photo".getBytes(StandardCharsets.UTF_8));
        byte[] cropped = "cropped album photo".getBytes(StandardCharsets.UTF_8);

        pickFrom(navigation, "相册");
        answer(navigation, Intent.ACTION_PICK, Uri.fromFile(photo), null);
        // The crop request's input is the picked photo, and its output is filled with the cropped
        // bytes.
        Intent crop = answer(navigation, "com.android.camera.action.CROP", null, cropped);
        assertEquals(Uri.fromFile(photo), crop.getData());
        assertArrayEquals(cropped, avatar(navigation));

        byte[] shot = "cropped camera photo".getBytes(StandardCharsets.UTF_8);
        pickFrom(navigation, "拍照");
        Intent camera = answer(navigation, MediaStore.ACTION_IMAGE_CAPTURE, null, "camera photo".getBytes(StandardCharsets.UTF_8));
        crop = answer(navigation, "com.android.camera.action.CROP", null, shot);
        // The crop starts from the file the camera wrote, so the two URIs are the same.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        assertArrayEquals(shot, avatar(navigation));
    }

    @Test
    public void opinionReachesTheBackEnd() {
        savedLogin("1");
        NavigationActivity navigation = myTab();
        tap(navigation.findViewById(R.id.my_opinion));
        OpinionActivity opinion = next(OpinionActivity.class);
        tap(opinion, "提交");
        // An empty opinion is refused, and the screen stays open.
        assertEquals("内容不能为空", toast());
        assertFalse(opinion.isFinishing());

        // The &, % and + characters check that the content reaches the server exactly as typed.
        type(opinion, R.id.opinion_content, "菠菜很新鲜 & 送货快 100%+");
        tap(opinion, "提交");
        assertTrue(opinion.isFinishing());
        assertEquals("菠菜很新鲜 & 送货快 100%+", server.store.suggestions("1").get(0).optString("content"));
    }
}
