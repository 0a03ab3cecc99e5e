/*
 * Shows a dialog with no title in which the user enters a name and can pick a photo, then stores
 * them in default shared preferences as "alert_all_name" and "alert_all_image". Tapping the photo
 * button or the photo opens the system picker. onActivityResult keeps the returned URI string,
 * shows the image with Glide and hides the button. Cancel, and OK with a name, both close through
 * dialog_period_cancle, which sets "first_use" to 1. It must be hosted by RoutineActivity, because
 * onCreateView and the OK handler cast getActivity to it.
 */
package raltanor.momen.managetasks.routine;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import raltanor.momen.managetasks.R;

public class dialogFragInformation extends DialogFragment {

    private EditText name_ET;
    private Button photo_BU;
    private CircleImageView info_photo;
    SharedPreferences sharedPrefs ;
    SharedPreferences.Editor editor;
    /**
     * Stays empty until a picture is returned. OK stores it only when it is not empty, so an image
     * saved earlier is kept when none is picked.
     */
    private String photo_path="";
    /**
     * Links the picker launch in get_img to the check in onActivityResult, so results for other
     * request codes are ignored.
     */
    private final int REQUEST_WELCOME = 5;

    public dialogFragInformation() {
        //     needs at least an empty constructor

    }

    static dialogFragInformation newInstance() {
        dialogFragInformation f = new dialogFragInformation();
        // Supply values as an argument.
        Bundle args = new Bundle();
        args.putString("dialog", "");
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the title bar. Theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.information, container, false);


        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(((RoutineActivity) getActivity()).getBaseContext());
        editor = sharedPrefs.edit();

        name_ET=(EditText)view.findViewById(R.id.info_name_ET);
        photo_BU=(Button)view.findViewById(R.id.info_photo_BU);
       info_photo=(CircleImageView)view.findViewById(R.id.profile_image);
        photo_BU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_img();

            }
        });

        info_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                get_img();

            }
        });
        //cancel button closes the dialog
        Button cancl=(Button)view.findViewById(R.id.info_cancle_Bu);
        cancl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dialog_period_cancle();
            }
        });

        //Ok button saves the user's name and photo
        Button ok=(Button)view.findViewById(R.id.info_ok_Bu);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is required and the photo is optional. An empty name shows a hint toast
                // and leaves the dialog open, because dismiss is not reached.
                if(!name_ET.getText().toString().isEmpty() ) {
                    Toast.makeText((((RoutineActivity) getActivity()).getBaseContext()), getString(R.string.welcom)+" "+name_ET.getText().toString(), Toast.LENGTH_LONG).show();
                    editor.putString("alert_all_name", name_ET.getText().toString());
                    if (!photo_path.isEmpty())
                        editor.putString("alert_all_image",photo_path);
                    // The name, the optional image and, in dialog_period_cancle, "first_use" are
                    // written by two separate commits on the same editor.
                    editor.commit();
                    dialog_period_cancle();
                }
                else {
                    Toast.makeText((((RoutineActivity) getActivity()).getBaseContext()),getString(R.string.put_yo_nam_and_photo), Toast.LENGTH_LONG).show();

                }
            }
        });

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WELCOME && resultCode ==  Activity.RESULT_OK) {
            if (data != null) {
               // This URI string is what OK later stores. It is parsed back into a Uri below for
               // Glide.
               photo_path = data.getDataString();
               // The picked document stays readable after a restart (KitKat+ is ACTION_OPEN_DOCUMENT).
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                   // Applies only to ACTION_OPEN_DOCUMENT results, which get_img uses from KitKat
                   // on.
                   getActivity().getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
               }
                Uri myUri = Uri.parse(photo_path);

                Glide.with(this).load(myUri).into(info_photo);
                info_photo.setVisibility(View.VISIBLE);
                photo_BU.setVisibility(View.GONE);
                System.out.println("in first : " + data.getData());

            }
        }
    }

    //open store for get image
    private void get_img() {
        // Before KitKat the picker uses ACTION_GET_CONTENT. From KitKat it uses
        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE. Both limit the choice to images and report
        // back under REQUEST_WELCOME.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent getIntent = new Intent();
            getIntent.setAction(Intent.ACTION_GET_CONTENT);
            getIntent.setType("image/*");
            startActivityForResult(getIntent, REQUEST_WELCOME);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_WELCOME);
        }
    }
  private void dialog_period_cancle(){
      // Cancel and a successful OK both pass through here, so either one writes the same
      // "first_use" flag before the dialog is dismissed.
      editor.putInt("first_use",1);
      editor.commit();
      dismiss();
  }

}
