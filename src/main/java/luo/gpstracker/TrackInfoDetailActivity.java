/*
 * Pages through the recorded tracks in the app-wide track list, opening at the index passed in the
 * intent, and offers delete, share by email, and share by scanning a code. Both the email and scan
 * actions derive the track's GPX file path from its start time. Scanning first makes sure the
 * camera permission is granted (request code 3), then startScan stores the path and track id in
 * fields and opens the scanner. The scanner result, handled in onActivityResult, must begin with a
 * fixed 32-character key. The first share of a track uploads the GPX file and stores the share
 * uuid the server returns; later shares post only that stored uuid with the scanned code.
 */
package luo.gpstracker;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zxing.activity.CaptureActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import core.util.ClickUtils;
import core.util.IconUtils;
import lib.common.UiUtils;
import lib.model.AppData;
import lib.net.HttpManager;
import lib.net.ReqCallbackAdapter;
import lib.permission.PermissionHelper;
import lib.storage.FileUtils;
import lib.track.DatabaseManager;
import lib.track.ShareDao;
import lib.track.TrackBean;
import lib.track.TrackPagerAdapter;
import lib.ui.dialog.DeleteTrackDialogFragment;
import lib.util.TimeUtils;
import luo.app.App;
import luo.gpstracker.ui.BaseStatusBarLightActivity;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;

public class TrackInfoDetailActivity extends BaseStatusBarLightActivity {
    public static final String TAG = TrackInfoDetailActivity.class.getSimpleName();
    public static final String[] CAMERA_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,

    };

    public ViewPager dayPager;

    public TrackPagerAdapter pagerAdapter;

    public ImageView backButton;
    public ImageView trashButton;
    public ImageView emailButton;
    public ImageView scanButton;

    /**
     * Remembered when scan is tapped so that the permission result can start the scan for the same
     * track; if it is still null there, the current page's track is used.
     */
    public TrackBean pendingTrack;

    public AppData appData;

    public PermissionHelper permissionHelper=null;

    /**
     * gpxPath and trackId are written by startScan and read by onActivityResult, which has no
     * other way to know which track the scan belongs to.
     */
    public String gpxPath=null;
    public String trackId=null;
    /**
     * The most recent upload progress dialog; onDestroy dismisses it if it is still showing.
     */
    private ProgressDialog shownDialog=null;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled scan returns something other than RESULT_OK and is ignored.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");

            // Only the first 32 characters are compared with the key, but the whole scanned string
            // is sent as "uuid". A 31-character result, or null, shows "Error Code!" and nothing
            // is sent.
            if (scanResult!=null && scanResult.length()>=32){
                String key=scanResult.substring(0,32);

                if(!key.equals("3992EAA84C5CC5FB5253A627D329BF5A")){
                    UiUtils.showToast(TrackInfoDetailActivity.this,"Error Code!",1);
                    return;
                }
            }else{
                UiUtils.showToast(TrackInfoDetailActivity.this,"Error Code!",1);
                return;
            }

            ShareDao shareHelper=new ShareDao();
            // The share uuid is looked up by trackId; the database is opened and closed under the
            // TAG name.
            String shareUUID=shareHelper.getShareUuid(DatabaseManager.getInstance().openDatabase(TAG),trackId);
            DatabaseManager.getInstance().closeDatabase(TAG);

            // A null uuid means this track has not been shared yet, so the GPX file itself is
            // uploaded; otherwise only a form refers to the earlier upload.
            if(shareUUID==null)
            {
                // If gpxPath is null, nothing is sent.
                if(gpxPath!=null){

                    HashMap<String, Object> params=new HashMap<>();
                    File gpxFile=new File(gpxPath);
                    // The server receives the file name, for example one ending in ".gpx", as
                    // "fileTypes", alongside the file object under "gpxfile".
                    params.put("fileTypes",gpxFile.getName());
                    params.put("method","upload");
                    params.put("uuid",scanResult);
                    params.put("gpxfile",gpxFile);



                    final ProgressDialog progressDialog = new ProgressDialog(this);

                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    shownDialog = progressDialog;
                    HttpManager.getInstance(this).uploadFile("SaveUploadFile_V2", params, new HttpManager.ProgressCallback<Object>() {

                        @Override
                        public void onReqFailed(String message) {
                            System.out.println("onReqFailed");
                            UiUtils.showToastRes(TrackInfoDetailActivity.this,R.string.upload_failed,0);
                            UiUtils.logEvent("failed");
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onReqSuccess(Object obj) {
                            System.out.println("onReqSuccess");
                            UiUtils.showToastRes(TrackInfoDetailActivity.this,R.string.upload_successful,0);
                            UiUtils.logEvent("successful");
                            // The response body is cast to String and stored as this track's share
                            // uuid, so the next scan of the same track takes the form branch.
                            String resultMsg=(String)obj;
                            System.out.println(resultMsg);


                            shareHelper.saveShareUuid(DatabaseManager.getInstance().openDatabase(TAG),trackId,resultMsg);
                            DatabaseManager.getInstance().closeDatabase(TAG);
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onProgress(long totalSize, long length) {
                            System.out.println(length+"/"+totalSize);
                            // The float division keeps fractions: 512 of 2048 bytes gives 0.25 *
                            // 100 = 25, whereas integer division would give 0 until the upload
                            // finished.
                            progressDialog.setProgress((int) (length/(float)totalSize*100));
                        }
                    });

                }
            }else{

                // Only two string entries are sent: the scanned code and the stored share uuid.
                HashMap<String, Object> params=new HashMap<>();

                params.put("uuid",scanResult);

                params.put("share_uuid",shareUUID);

                final ProgressDialog progressDialog = new ProgressDialog(this);

                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.show();
                shownDialog = progressDialog;
                HttpManager apiClient=HttpManager.getInstance(this);

                HttpManager.ReqCallback callback=new HttpManager.ReqCallback<Object>() {

                    @Override
                    public void onReqFailed(String message) {

                        UiUtils.showToastRes(TrackInfoDetailActivity.this,R.string.upload_failed,0);
                        System.out.println(message);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onReqSuccess(Object obj) {
                        UiUtils.showToastRes(TrackInfoDetailActivity.this,R.string.upload_successful,0);
                        String msg=(String)obj;
                        System.out.println(msg);

                        // This request has no progress callbacks, so the bar is moved to full just
                        // before the dialog closes.
                        progressDialog.setProgress(100);

                        progressDialog.dismiss();

                    }
                };

                Request request;

                try {

                    // Build form encoding body
                    FormBody.Builder formBuilder = new FormBody.Builder();

                    // Every value is cast to String, which holds here because both entries are
                    // strings; a null key or value throws and lands in the catch.
                    Set<String> keys = params.keySet(); //all the keys
                    for(String key : keys) {
                        String value = (String) params.get(key);
                        Objects.requireNonNull(key, "name == null");
                        Objects.requireNonNull(value, "value == null");
                        formBuilder.add(key, value);

                    }

                    FormBody body = formBuilder.build();
                    // The URL is the client's base URL, a slash, then the endpoint name.
                    String url= String.format("%s/%s", apiClient.baseUrl, "SaveUploadDataNoFile_V2");

                    Request.Builder requestBuilder=apiClient.newRequestBuilder();

                    requestBuilder.url(url);
                    requestBuilder.method("POST",body);

                    request = requestBuilder.build();

                    Call call = apiClient.okHttpClient.newCall(request);

                    // The adapter wraps the ReqCallback so OkHttp's asynchronous enqueue can
                    // report to it.
                    ReqCallbackAdapter hackCallBack=new ReqCallbackAdapter(apiClient, callback);
                    call.enqueue(hackCallBack);

                } catch(Exception e) {
                    Log.e(HttpManager.TAG, e.toString());
                }





            }



        }
    }
    /**
     * For a start time shaped like "yyyy-MM-dd HH:mm:ss", characters 0 to 3 give the year folder
     * and 5 to 6 the month folder. The file name replaces the space with "_" and the colons with
     * "-", giving yyyy-MM-dd_HH-mm-ss.gpx under the app and gpx folders in the storage root.
     */
    public final void startScan(TrackBean track){
        UiUtils.logEvent("open_scan");
        String time = track.startTime;
        String year = time.substring(0, 4);
        String month = time.substring(5, 7);
        String filePath = getString(R.string.app_folder) + File.separator + getString(R.string.gpx_folder) +
                File.separator + year + File.separator + month + File.separator;
        //convert the time to be the file name
        String fileName = time.replace(" ", "_").replace(":", "-") + ".gpx";
        gpxPath =FileUtils.getRootPath(this)+filePath+fileName;
        // The id is stored as a string because ShareDao looks tracks up by it.
        trackId=""+track.id;
        if(FileUtils.exists(gpxPath)){
            Intent intent = new Intent(TrackInfoDetailActivity.this, CaptureActivity.class);
            // Request code 0; onActivityResult does not check the code and acts on any successful
            // result.
            startActivityForResult(intent,0);
        }
        else
        {
            UiUtils.showToast(TrackInfoDetailActivity.this,"No gpx file found",Toast.LENGTH_SHORT);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_info_detail);

        permissionHelper = new PermissionHelper(this);

        // Defaults to the first page when the extra is missing.
        int currentPositionInTrackBeanList = getIntent().getIntExtra("currentPositionInTrackBeanList",0);



        appData = App.instance.getAppData();

        List<TrackBean> trackList=appData.trackList;

        FragmentManager fragmentManager=getSupportFragmentManager();


        // The adapter receives the shared track list, so page index i shows trackList.get(i).
        pagerAdapter =new TrackPagerAdapter(fragmentManager,1,trackList);

        dayPager=findViewById(R.id.day_pager);

        dayPager.setAdapter(pagerAdapter);

        dayPager.setCurrentItem(currentPositionInTrackBeanList);

        backButton=findViewById(R.id.iv_back);
        IconUtils.setIcon(this, (backButton), true, R.drawable.ic_left_arrow);
        backButton.setOnClickListener(v -> {
            if (ClickUtils.isRepeatedClick(v.getId()))
                return;
            finish();
        });

        trashButton=findViewById(R.id.iv_trash);
        IconUtils.setIcon(this, (trashButton), true, R.drawable.ic_trash_can_with_cover_press);
        trashButton.setOnClickListener(v -> {
            if (ClickUtils.isRepeatedClick(v.getId()))
                return;
            new DeleteTrackDialogFragment()
                    .show(getSupportFragmentManager(), "dialog");
        });


        emailButton=findViewById(R.id.iv_email);
        IconUtils.setIcon(this, (emailButton), true, R.drawable.ic_email_press);
        emailButton.setOnClickListener(v -> {
            if (ClickUtils.isRepeatedClick(v.getId()))
                return;
            // The track is chosen by the index of the page currently on screen.
            TrackBean track = trackList.get(dayPager.getCurrentItem());


            String time = track.startTime;
            String year = time.substring(0, 4);
            String month = time.substring(5, 7);
            String filePath = getString(R.string.app_folder) + File.separator + getString(R.string.gpx_folder) +
                    File.separator + year + File.separator + month + File.separator;
            //convert the time to be the file name
            String fileName = time.replace(" ", "_").replace(":", "-") + ".gpx";
            // Same path derivation as in startScan; a missing file only shows a toast.
            if(FileUtils.exists(FileUtils.getRootPath(this)+filePath+fileName)){

                File file=new File(FileUtils.getRootPath(this)+filePath+fileName);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, track.name);

                String message=getString(R.string.start_time)+":"+TimeUtils.formatTime(TrackInfoDetailActivity.this,track.startTime)+"\n"
                        +getString(R.string.label_distance)+":"+track.distance+" "+appData.distanceUnit+"\n"
                        +getString(R.string.label_duration)+":"+track.duration+"\n\n"
                        +"http://trackshare.example/\n"
                        +"https://social.example/trackerapp";

                intent.putExtra(Intent.EXTRA_TEXT, message);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(TrackInfoDetailActivity.this, "luo.gpstracker.provider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file);
                }


                intent.putExtra(Intent.EXTRA_STREAM, uri);

                // The MIME type follows the extension, so a .gpx file is sent as
                // application/octet-stream.
                if(file.getName().endsWith(".gz")){
                    intent.setType("application/x-gzip");
                }else if(file.getName().endsWith(".txt")){
                    intent.setType("text/plain");
                }else{
                    intent.setType("application/octet-stream");
                }


                startActivity(intent);
            }
            else
            {
                UiUtils.showToast(TrackInfoDetailActivity.this,"No gpx file found",Toast.LENGTH_SHORT);
            }


        });



        scanButton=findViewById(R.id.iv_scan);
        IconUtils.setIcon(this, (scanButton), true, R.drawable.ic_scan);
        scanButton.setOnClickListener(v -> {
            if (ClickUtils.isRepeatedClick(v.getId()))
                return;

            String[] permissions = permissionHelper.getDeniedPermissions(CAMERA_PERMISSIONS);

            pendingTrack=trackList.get(dayPager.getCurrentItem());

            // Only the permissions still denied are requested, with code 3, which
            // onRequestPermissionsResult handles.
            if (permissions.length > 0) {

                ActivityCompat.requestPermissions((Activity) permissionHelper.context, permissions, 3);
            } else {
                startScan(pendingTrack);
            }



        });




    }



    @Override
    public void onDestroy() {
        if (shownDialog != null && shownDialog.isShowing()) {
            shownDialog.dismiss();
        }
        super.onDestroy();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 3:

                // The outcome is judged by checking the permission again rather than by reading
                // grantResults.
                String[] denied=permissionHelper.getDeniedPermissions(CAMERA_PERMISSIONS);
                if(denied.length==0){
                    if (pendingTrack == null) {
                        pendingTrack = appData.trackList.get(dayPager.getCurrentItem());
                    }
                    startScan(pendingTrack);
                }
                else
                {
                    // If the camera is still denied, the helper's dialog offers to open the app
                    // settings (positive) or a web page in a viewer (neutral); negative and cancel
                    // do nothing.
                    permissionHelper.showPermissionDialog(this, true, R.drawable.ic_camera, false, new PermissionHelper.Callback() {
                        @Override
                        public void onPositiveClick() {
                            permissionHelper.openSettings();
                        }

                        @Override
                        public void onNeutralClick() {


                            PermissionHelper helper=permissionHelper;

                            Intent intent = new Intent(Intent.ACTION_VIEW);

                            intent.setData(Uri.parse("https://www.youtube.com/watch?v=i3ZsIaDPy98"));

                            helper.context.startActivity(intent);
                        }

                        @Override
                        public void onNegativeClick() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            default:
                // Codes other than 3 go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

}
