/*
 * Wraps Android runtime permission checks and requests in static helpers with no shared state.
 * requestUserPermission narrows the given permissions to the ones not yet granted through
 * getDisagreePermissionArray, returns true at once if none remain, and otherwise asks the system
 * through the activity or fragment and returns false. The user's answer then arrives in the
 * caller's permission result callback, whose grant results isAgreePermission reduces to one yes or
 * no. checkHavePermission only checks and never shows a dialog.
 */
package com.lorvoria.weiqiStudyCN;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;

public class PermissionTool {

    /**
     * 動態block，要求用戶授權
     * @param activity  源頭
     * @param permissionArray   權限string array
     * @param requestCode  請求碼
     * @return 是否已經獲得授權（如果沒有權限，就會跳出授權block，這裡會回傳false）
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean requestUserPermission (Activity activity, String[] permissionArray, int requestCode) {

        //判斷是否有未授權的權限
        String[] newPermissionArray = getDisagreePermissionArray(activity, permissionArray);

        // An empty array means every requested permission is already granted, so no dialog is
        // shown and the caller may proceed right away.
        if (newPermissionArray.length == 0) {
            //全部都授權了
            return true;
        } else {
            //請求授權
            try {
                activity.requestPermissions(newPermissionArray, requestCode);
            } catch (NoSuchMethodError e) {
                e.getStackTrace();
                // If the request call throws NoSuchMethodError, a toast is shown and the method
                // still falls through to return false.
                Toast.makeText(activity, "Manifests Not Add Permission", Toast.LENGTH_SHORT).show();
            }
            // False means a dialog may be pending, and the result comes back later with the same
            // requestCode.
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean requestUserPermission(Fragment fragment, String[] permissionArray, int requestCode) {
        //判斷是否有未授權的權限
        String[] newPermissionArray = getDisagreePermissionArray(fragment.getContext(), permissionArray);

        if (newPermissionArray.length == 0) {
            //全部都授權了
            return true;
        } else {
            //請求授權
            try {
                fragment.requestPermissions(newPermissionArray, requestCode);
            } catch (NoSuchMethodError e) {
                e.getStackTrace();
                Toast.makeText(fragment.getContext(), "Manifests Not Add Permission", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    }


    /**
     * 從提供的string array中篩選出還沒有授權的部分
     * @param context   源頭
     * @param permissionArray   提供權限string array
     * @return  還沒有的權限string array
     */
    private static String[] getDisagreePermissionArray(Context context, String[] permissionArray) {
        ArrayList<String> stringArrayList = new ArrayList<>();

        for (String permission : permissionArray) {
            // The input order is kept, so for [CAMERA, STORAGE] with only CAMERA granted the
            // result is [STORAGE].
            boolean notGranted = ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
            if (notGranted)
                stringArrayList.add(permission);
        }


        String[] newPermissionArray = new String[stringArrayList.size()];
        for (int i = 0; i < stringArrayList.size(); i++) {
            newPermissionArray[i] = stringArrayList.get(i);
        }

        return newPermissionArray;

    }

    /**
     * 取得requestPermission之後使用者的選擇
     * @param grantResults grantResults
     * @return 是否已經被使用者授權（空陣列回傳false）
     */

    public static boolean isAgreePermission(int[] grantResults){
        // Starting at false makes an empty grantResults array return false; [GRANTED, GRANTED]
        // gives true, and [GRANTED, DENIED] breaks at the second entry with false.
        boolean agreePermission = false;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                agreePermission = false;
                break;
            }
            agreePermission = true;
        }
        return agreePermission;
    }

    public static boolean checkHavePermission(Context context, String[] permission){
        // Same reduction as isAgreePermission, so an empty permission array returns false rather
        // than true.
        boolean havePermission = false;
        for (String aPermission : permission) {
            boolean granted = ContextCompat.checkSelfPermission(context, aPermission) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                havePermission = false;
                break;
            }
            havePermission = true;
        }
        return havePermission;
    }

    /**
     * Single-permission form with no loop, so it has no empty case.
     */
    public static boolean checkHavePermission(Context context, String permission){
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
