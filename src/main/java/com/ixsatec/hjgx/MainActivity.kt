/*
 * Hosts a web page in a WebView and serves two native requests from it: phone calls, and an image
 * from the camera or gallery for the page's file input. The page's pending file request is held in
 * mUploadMessage. selectPhoto shows DialogCamera, whose choices start a capture or pick activity.
 * onActivityResult passes the resulting Uri back through mUploadMessage and closes the dialog.
 * Results, denials and back navigation answer that callback and set it to null. Permission results
 * are forwarded to the extension functions in MainActivityPermissionsDispatcher.
 */
package com.ixsatec.hjgx

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.ixsatec.hjgx.dialog.DialogCamera
import com.ixsatec.hjgx.utils.FileUtil
import com.ixsatec.hjgx.web.MyWebChromeClient
import com.ixsatec.hjgx.web.MyWebViewClient
import com.ixsatec.hjgx.web.WebSetting

import java.io.File

import kotlinx.android.synthetic.main.activity_main.*

import permissions.dispatcher.PermissionRequest

class MainActivity : AppCompatActivity(){
    /**
     * A new dialog is made on each selectPhoto call, and onActivityResult cancels it, so it must
     * have been shown before a capture or pick result arrives.
     */
    lateinit var dialogCamera: DialogCamera
    /**
     * Request codes that let onActivityResult tell a camera capture (100) from a gallery pick
     * (101).
     */
    private val REQUEST_CAPTURE = 100

    private val REQUEST_PICK = 101

    //Android 拍照JS方法 返回路径
    var mUploadMessage: ValueCallback<Array<Uri>>? = null
    //拍照临时图片
    lateinit var tempFile: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val decorView = window.decorView
        // The light status bar flag gives dark status bar icons, and the assignment replaces any
        // other system UI flags on the decor view.
        val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decorView.systemUiVisibility = option

        setContentView(R.layout.activity_main)
        // Clients and settings are attached before loadUrl, so the first page load already runs
        // through them.
        mWebview.webViewClient = MyWebViewClient(this)
        mWebview.webChromeClient = MyWebChromeClient(this)
        WebSetting.setWebSetting(this,mWebview.settings)

        mWebview.loadUrl("https://www.h5site.example/h5")
    }


    /**
     * Starts ACTION_CALL with url parsed as the data Uri, which needs CALL_PHONE;
     * showCallWithPermissionCheck checks or requests that permission before reaching here.
     */
    fun showCall(url: String) {
        val intent = Intent()
        intent.setAction(Intent.ACTION_CALL)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }


    /**
     * Reached from showCameraWithPermissionCheck once the camera and storage permissions are held
     * or granted.
     */
    fun showCamera() {
        selectPhoto()
    }

    fun onPhoneDenide() {
        Toast.makeText(this, R.string.permission_camera_denied, Toast.LENGTH_SHORT).show()
    }

    /**
     * Answers the page's pending file request with null so the page is released from waiting.
     */
    fun onCameraDenied() {
        Toast.makeText(this, R.string.permission_camera_denied, Toast.LENGTH_SHORT).show()
        mUploadMessage!!.onReceiveValue(null)
        mUploadMessage = null
    }

    fun onPhoneNeverAskAgain() {
        Toast.makeText(this, "权限不在询问", Toast.LENGTH_SHORT).show()
    }

    fun onCameraNeverAskAgain() {
        Toast.makeText(this, "权限不在询问", Toast.LENGTH_SHORT).show()
        mUploadMessage!!.onReceiveValue(null)
        mUploadMessage = null
    }
    /**
     * The two-argument call resolves to the extension in MainActivityPermissionsDispatcher, which
     * routes the result by request code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }
    //Rational
    private fun showRationaleDialog(messageResId: Int, request: PermissionRequest) {
        AlertDialog.Builder(this)
            .setPositiveButton("拒接") { _, _ -> request.proceed() }
            .setNegativeButton("确认") { _, _ -> request.cancel()}
            .setCancelable(false)
            .setMessage(messageResId)
            .show()
    }
    private fun selectPhoto() {
        dialogCamera = DialogCamera(this)
        dialogCamera.setCallBack(object : DialogCamera.CallBack {
            override fun setPaizhao() {
                gotoCamera()
            }

            override fun setXiangce() {
                gotoPhoto()
            }
        })
        dialogCamera.show()
    }
    /*
          * 进入拍照
          */
    private fun gotoCamera() {
        Log.d("dev", "*****************打开相机********************")

        val tempPath = FileUtil.checkDirPath(
            Environment.getExternalStorageDirectory().path + "/image/"
        )
        // A millisecond timestamp name, such as 1234567890123 giving 1234567890123.jpg, gives each
        // capture its own file.
        val tempName = (System.currentTimeMillis()).toString() + ".jpg"

        // Kept in a field because the camera writes to it and onActivityResult reads it back after
        // the capture activity returns.
        tempFile = File(tempPath, tempName)

        val intentFromCapture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)    //"android.media.action.IMAGE_CAPTURE"
        // From API 24, passing a file: Uri to another app throws FileUriExposedException, so a
        // FileProvider content Uri is used and the camera app gets write access. The authority
        // must match a declared FileProvider, or getUriForFile throws IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //如果在Android7.0以上,使用FileProvider获取Uri
            intentFromCapture.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            intentFromCapture.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(
                    this,
                    "com.ixsatec.hjgx.fileProvider",
                    tempFile
                )
            )
        } else { //否则使用Uri.fromFile(file)方法获取Uri
            intentFromCapture.putExtra(
                MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(tempFile)
            )
        }
        // The image goes to EXTRA_OUTPUT, so the result is read from tempFile and not from the
        // returned Intent.
        startActivityForResult(intentFromCapture, REQUEST_CAPTURE)
    }

    /*
     * 进入相册
     */
    private fun gotoPhoto() {
        Log.d("dev", "*****************打开图库********************")
        val photo = Intent(
            Intent.ACTION_PICK,      //"android.intent.action.PICK"
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        // The picked image's content Uri comes back in data.data under REQUEST_PICK.
        startActivityForResult(
            Intent.createChooser(photo, "请选择图片"),
            REQUEST_PICK
        )
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (REQUEST_CAPTURE == requestCode) { ////如果requestCode为拍照请求码且按了确定，RESULT_OK这个值==—1
            // tempFile is unset when the activity was recreated while the camera was in front.
            if (RESULT_OK == resultCode && ::tempFile.isInitialized) {

                val result = FileUtil.checkDirPath(tempFile.path)
                Log.e("aaa", "文件路径是：" + result)
                val file = File(result)
                // The page receives a file: Uri built from the path, not the content Uri that was
                // given to the camera.
                val photoUri = Uri.fromFile(file)

                if (photoUri != null && mUploadMessage != null) {
                    Log.e("aaa", "相机" + photoUri.path)
                    mUploadMessage!!.onReceiveValue(arrayOf(photoUri))
                    // The callback is cleared before the dialog is cancelled, so the final check
                    // below skips this result.
                    mUploadMessage = null
                    dialogCamera.cancel()
                }
            }
        }else if (REQUEST_PICK == requestCode) { //如果requestCode为相册请求码且按了确定，RESULT_OK这个值==—1
            if (RESULT_OK == resultCode) {
                if (data != null) {
                    val result = data.data
                    // If no Uri came back, the callback stays pending and is settled by the dialog
                    // cancel below.
                    if (result != null && mUploadMessage != null) {
                        Log.e("aaa", "相册" + result.path)
                        mUploadMessage!!.onReceiveValue(arrayOf(result))
                        mUploadMessage = null
                        dialogCamera.cancel()
                    }
                }
            }
        }
        // A cancelled or empty camera or gallery result still answers the page, with null, through
        // the dialog's dismiss, so the page's file input opens again.
        if ((REQUEST_CAPTURE == requestCode || REQUEST_PICK == requestCode) && mUploadMessage != null) {
            dialogCamera.cancel()
        }
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//后退按键
            // Back steps through the page history while there is any, and otherwise finishes the
            // activity.
            if (mWebview!!.canGoBack()) {
                mWebview!!.goBack()
                // Any pending chooser callback is answered with null and dropped, because the page
                // has changed.
                mUploadMessage?.onReceiveValue(null)
                mUploadMessage = null
                return true
            } else {

                finish()
                return true
            }
        }
        // Other keys return false without calling super, so they are reported as not handled.
        return false
    }
}
