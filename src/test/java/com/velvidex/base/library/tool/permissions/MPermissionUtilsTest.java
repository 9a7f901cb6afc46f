package com.velvidex.base.library.tool.permissions;

import static org.junit.Assert.assertEquals;

import android.Manifest;

import androidx.appcompat.app.AppCompatActivity;

import com.velvidex.base.ShellTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.AppHost;

@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class MPermissionUtilsTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    /** The system asks; the user's answer reaches the callback; once granted, no second ask. */
    @Test
    public void asksThenAnswersWithTheUsersChoice() throws Exception {
        host = new AppHost();
        host.launch(AppCompatActivity.class);
        List<Boolean> answers = new ArrayList<>();

        MPermissionUtils.INSTANCE.get(host.top(), Manifest.permission.CAMERA, answers::add);
        host.answerPermission(false);
        MPermissionUtils.INSTANCE.get(host.top(), Manifest.permission.CAMERA, answers::add);
        host.answerPermission(true);
        MPermissionUtils.INSTANCE.get(host.app, Manifest.permission.CAMERA, answers::add);

        assertEquals(List.of(false, true, true), answers);
    }
}
