import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;
import com.lorvoria.weiqiStudyCN.PermissionTool;

public class CameraActivity extends Activity {
    private static final int REQUEST_CAMERA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PermissionTool.requestUserPermission(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA)) {
            openCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA && PermissionTool.isAgreePermission(grantResults)) {
            openCamera();
        }
    }

    private void openCamera() {
        Toast.makeText(this, "Camera ready", Toast.LENGTH_SHORT).show();
    }
}
