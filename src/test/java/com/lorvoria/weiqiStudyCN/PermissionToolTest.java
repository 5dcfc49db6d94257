/*
 * Robolectric tests for PermissionTool's permission checks and requests. They check that
 * requestUserPermission asks only for the permissions not yet held, keeping their order and
 * request code, and returns true when nothing is missing. They also check that a fragment's
 * request comes back to that fragment under its own code. The last two tests check that
 * isAgreePermission and checkHavePermission need every entry granted and reject empty input.
 * Grants are made on the shared application's shadow by the grant helper.
 */
package com.lorvoria.weiqiStudyCN;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.SEND_SMS;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class PermissionToolTest {

    /**
     * Grants on the application shadow, so later permission checks through the activity or the
     * application context report these permissions as held.
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void activityAsksOnlyForMissingPermissionsInOrder() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        grant(SEND_SMS);
        // With SEND_SMS already held, two of the three are missing, so false signals that a
        // request was sent instead of everything being held.
        assertFalse(PermissionTool.requestUserPermission(activity, new String[]{CAMERA, SEND_SMS, READ_CONTACTS}, 7));
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // SEND_SMS is dropped and the rest keep their input order, CAMERA before READ_CONTACTS.
        assertArrayEquals(new String[]{CAMERA, READ_CONTACTS}, request.requestedPermissions);
        assertEquals(7, request.requestCode);
    }

    @Test
    public void allGrantedOrEmptyAsksNothing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        grant(CAMERA);
        assertTrue(PermissionTool.requestUserPermission(activity, new String[]{CAMERA}, 1));
        // An empty array means nothing is missing and returns true, unlike the empty cases in the
        // last two tests.
        assertTrue(PermissionTool.requestUserPermission(activity, new String[0], 1));
        // No recorded request proves that neither call above reached the permission dialog.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    public static class ProbeFragment extends Fragment {
        /**
         * -1 means no callback yet, so reading 9 later proves the fragment's callback ran.
         */
        int answeredCode = -1;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            answeredCode = requestCode;
        }
    }

    @Test
    public void fragmentGetsTheAnswerUnderItsRequestCode() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ProbeFragment fragment = new ProbeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "probe").commitNow();
        assertFalse(PermissionTool.requestUserPermission(fragment, new String[]{CAMERA}, 9));
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity-level request code is passed back as recorded, so the fragment seeing 9
        // shows that the support library's dispatch mapped it back to the fragment's own code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_GRANTED});
        assertEquals(9, fragment.answeredCode);
    }

    @Test
    public void isAgreePermissionNeedsEveryResultGranted() {
        assertTrue(PermissionTool.isAgreePermission(new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED}));
        assertFalse(PermissionTool.isAgreePermission(new int[]{PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED}));
        // An empty result array counts as not agreed.
        assertFalse(PermissionTool.isAgreePermission(new int[0]));
    }

    @Test
    public void checkHavePermissionNeedsEveryPermissionGranted() {
        grant(CAMERA, READ_CONTACTS);
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(PermissionTool.checkHavePermission(context, new String[]{CAMERA, READ_CONTACTS}));
        assertFalse(PermissionTool.checkHavePermission(context, new String[]{CAMERA, SEND_SMS, READ_CONTACTS}));
        assertFalse(PermissionTool.checkHavePermission(context, new String[0]));
        // The single-permission overload follows the same rule.
        assertTrue(PermissionTool.checkHavePermission(context, CAMERA));
        assertFalse(PermissionTool.checkHavePermission(context, SEND_SMS));
    }
}
