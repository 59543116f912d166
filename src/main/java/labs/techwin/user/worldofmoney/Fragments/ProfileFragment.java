/*
 * Lets the user replace their profile picture and change their password, both through server
 * requests. Taps on AddProfile and ChangePassword switch between the upload button and the
 * password form. The upload button opens a camera-or-gallery prompt, and onActivityResult
 * compresses the returned image into a file path in rP and calls uploadImage. A successful upload
 * writes the new image URL to the login preferences and shows it here and in the drawer's static
 * image view. The password form is checked locally before the changepassword request, and each
 * server reply's message is shown as a toast.
 */
package labs.techwin.user.worldofmoney.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;

import labs.techwin.user.worldofmoney.Activities.HomeActivity;
import labs.techwin.user.worldofmoney.R;
import labs.techwin.user.worldofmoney.Utilities.AppController;
import labs.techwin.user.worldofmoney.Utilities.CompressImage;
import labs.techwin.user.worldofmoney.Utilities.IAsyncResponse;
import labs.techwin.user.worldofmoney.Utilities.RestRatrofit;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ProfileFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private View v = null;
    private LinearLayout uploadLayout, ChangePassLayout;
    private Button uploadIMG, generate;
    /**
     * Reassigned on every view creation. uploadImage reloads it after a successful upload.
     */
    public ImageView profile_pic;
    private TextView AddProfile, ChangePassword;
    private EditText oldPasswordForLogin, NewPasswordForLogin;
    private String oldPass,newPass;
    private AlertDialog alertDialog;
    /**
     * Path of the compressed image file to upload. It is reset on every activity result and set
     * only when that result is a usable image.
     */
    private String rP;

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;

    public ProfileFragment() {
    }

    public static ProfileFragment newInstance(String param1, String param2) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_profile, container, false);
        HomeActivity.self.sp.setVisibility(View.INVISIBLE);

        findViews(v);
        return v;
    }

    private void findViews(View v) {
        // profile_pic must be assigned before setImage loads into it.
        profile_pic = (ImageView) v.findViewById(R.id.profile_image);
        setImage();
        AddProfile = (TextView) v.findViewById(R.id.AddProfile);
        ChangePassword = (TextView) v.findViewById(R.id.ChangePassword);
        uploadLayout = (LinearLayout) v.findViewById(R.id.uploadLayout);
        uploadIMG = (Button) v.findViewById(R.id.uploadIMG);
        ChangePassLayout = (LinearLayout) v.findViewById(R.id.ChangePassLayout);
        oldPasswordForLogin= (EditText) v.findViewById(R.id.oldPasswordForLogin);
        NewPasswordForLogin= (EditText) v.findViewById(R.id.NewPasswordForLogin);
        generate= (Button) v.findViewById(R.id.generate);


        AddProfile.setOnClickListener(this);
        ChangePassword.setOnClickListener(this);
        uploadLayout.setOnClickListener(this);
        ChangePassLayout.setOnClickListener(this);
        uploadIMG.setOnClickListener(this);
        generate.setOnClickListener(this);

    }

    private void setImage(){
        Log.e("id profileimagee **", AppController.userLogin.getString(AppController.PROFILE_IMAGE, ""));


        // Loads the URL saved under PROFILE_IMAGE, with the username drawable shown while it
        // loads.
        Glide.with(getActivity())
                .load(AppController.userLogin.getString(AppController.PROFILE_IMAGE, ""))
                .placeholder(R.drawable.username)
                .into(profile_pic);
    }

    public void uploadImage(){

        // Sent as a file part typed multipart/form-data. rP must hold a path, which
        // onActivityResult checks before calling.
        TypedFile SelectProperty_img = new TypedFile("multipart/form-data", new File(rP));

        RestRatrofit restRatrofit = new RestRatrofit(getActivity());

        restRatrofit.setCallBack(new IAsyncResponse() {
            @Override
            public void onRestIntractionResponse(JSONObject response) {
                // The reply can come after this screen's activity is gone; it is then dropped.
                if (getActivity() == null) {
                    return;
                }
                Log.e("Response upload", String.valueOf(response));
                if (response.optInt("success") == 1) {
                    String msg = response.optString("message");
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    // The new image URL is the server's uploads folder plus the reply's "image
                    // name" field.
                    String newImage =AppController.serverUrl + "/uploads/"+response.optString("image name");
                    // commit writes the preference synchronously, so the saved URL is in place
                    // before the images reload.
                    AppController.userLogin.edit().putString(AppController.PROFILE_IMAGE,newImage).commit();
                    // The navigation drawer's static image and this screen's picture both show the
                    // new URL.
                    Glide.with(getActivity())
                            .load(newImage)
                            .into(Fragmentdrawer.profile_image);
                    Glide.with(getActivity())
                            .load(newImage)
                            .into(profile_pic);

                } else {
                    String msg = response.optString("message");
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onRestIntractionError(RetrofitError error) {
                Log.e("Error upload", String.valueOf(error));

            }
        });
        // Uploads with the stored login id, or an empty string if none is saved, under the method
        // name uploadimage.
        restRatrofit.requestPropertyPost(SelectProperty_img, AppController.userLogin.getString(AppController.LOGIN_ID, ""), "uploadimage", "tag", true);
    }

    private void CreateNewPass() {

        // Trimming removes outer spaces, so only spaces inside a password are rejected below.
        oldPass = oldPasswordForLogin.getText().toString().trim();
        newPass = NewPasswordForLogin.getText().toString().trim();

        // An empty field or one holding a space stops the request. The checks run in order and
        // only the first failure is shown. Example: old "ab c" with new "" shows only the
        // old-password space message.
        if (oldPass.equals("") || oldPass.contains(" ") || newPass.equals("") || newPass.contains(" ")) {

            if (oldPass.equals("")) {
                Toast.makeText(getActivity(), "Old Password cant be empty", Toast.LENGTH_SHORT).show();

            } else if (oldPass.contains(" ")) {
                Toast.makeText(getActivity(), "Old Password cant with space", Toast.LENGTH_SHORT).show();

            } else if (newPass.equals("")) {
                Toast.makeText(getActivity(), "New Password cant be empty", Toast.LENGTH_SHORT).show();

            } else if (newPass.contains(" ")) {
                Toast.makeText(getActivity(), "New Password cant with space", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        // The request carries the stored login id, with the old and new passwords as opassword and
        // npassword.
        multipartTypedOutput.addPart("method", new TypedString("changepassword"));
        multipartTypedOutput.addPart("id", new TypedString(AppController.userLogin.getString(AppController.LOGIN_ID, "")));
        multipartTypedOutput.addPart("opassword", new TypedString(oldPass));
        multipartTypedOutput.addPart("npassword", new TypedString(newPass));


        final RestRatrofit restRatrofit = new RestRatrofit(getActivity());

        restRatrofit.setCallBack(new IAsyncResponse() {
            @Override
            public void onRestIntractionResponse(JSONObject response) {
                // The reply can come after this screen's activity is gone; it is then dropped.
                if (getActivity() == null) {
                    return;
                }
                Log.e("Response Change Pass", String.valueOf(response));
                // Whether or not it succeeds, the server's message is the only feedback; the form
                // fields are not cleared.
                if (response.optInt("success") == 1) {
                    String msg = response.optString("message");
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();


                } else {
                    String msg = response.optString("message");
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onRestIntractionError(RetrofitError error) {
                Log.e("Error Change Pass", String.valueOf(error));

            }
        });
        restRatrofit.requestIndexPost(multipartTypedOutput, "tag", true);


    }

    private void selectImage() {
        View promptsView = LayoutInflater.from(getActivity()).inflate(R.layout.prompt_choose, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // The dialog is created before its view is set, so the view reaches it through
        // alertDialog.setView just before show. Window background, width and animation are set
        // here on the created dialog.
        alertDialog = alertDialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        alertDialogBuilder.setView(promptsView);
        alertDialog.setCanceledOnTouchOutside(false);

        Button ok = (Button) promptsView.findViewById(R.id.ok);

        TextView alettxt = (TextView) promptsView.findViewById(R.id.alettxt);
        alettxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Both branches start the same capture with request code 240.
                // isStoragePermissionGranted is only called below Android M, and its result does
                // not change which intent runs.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && HomeActivity.self.isStoragePermissionGranted()) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 240);

                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 240);

                }

            }
        });
        TextView gallery = (TextView) promptsView.findViewById(R.id.gallery);
        gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Below Android M the gallery opens directly. From M on, it opens only when
                // isStoragePermissionGranted returns true; otherwise the tap does nothing here.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"), 241);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (HomeActivity.self.isStoragePermissionGranted()) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, "Select File"), 241);
                    }
                }

            }
        });

        TextView cancel = (TextView) promptsView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }

        });
        alertDialog.setView(promptsView);
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {

        // Views are matched by identity. Clicks on uploadLayout and ChangePassLayout reach this
        // method but match no branch.
        if(v==uploadIMG){

            selectImage();

        }else if(v==generate){

            CreateNewPass();

        }else if(v==AddProfile){

            // Shows the upload button and hides the password form; the ChangePassword branch does
            // the reverse.
            uploadIMG.setVisibility(View.VISIBLE);
            ChangePassLayout.setVisibility(View.GONE);

        }else if(v==ChangePassword){
            ChangePassLayout.setVisibility(View.VISIBLE);
            uploadIMG.setVisibility(View.GONE);

        }


    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Saves the bitmap into the MediaStore images collection under the title "Title" and
        // returns the URI string that insertImage gives back.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 240: camera capture, 241: gallery pick. A path from an earlier upload is not sent again.
        rP = null;
        if (requestCode == 240 && resultCode == Activity.RESULT_OK && data != null) {
            // The chooser prompt stays open while the camera or gallery runs, so it is closed
            // here. A fragment made again while they ran has no prompt.
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            Log.e(String.valueOf(getActivity()), "CAMERA");
            // With no output URI given, the camera returns a small bitmap in the "data" extra. It
            // is saved to the MediaStore first so that CompressImage can read it by URI.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            Uri tempUri = getImageUri(getActivity(), photo);
            CompressImage cI = new CompressImage();
            rP = cI.compressImage(getActivity(), tempUri);
            Log.e("real", rP);

        }
        if (requestCode == 241 && resultCode == Activity.RESULT_OK && data != null) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            Log.e("IMAGE_GAL", String.valueOf(data.getData()));
            // A gallery pick already comes with a content URI, so it goes straight to compression.
            Uri SelectImg = data.getData();
            CompressImage cI = new CompressImage();
            rP = cI.compressImage(getActivity(), SelectImg);
        }

        // Only a path compressed from this result reaches the upload.
        if (!TextUtils.isEmpty(rP)) {

            uploadImage();

        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
