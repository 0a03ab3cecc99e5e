/*
 * Builds the alert settings screen from a preferences XML and attaches a listener to each alert
 * preference. List, ringtone and text listeners copy the chosen value into the preference summary.
 * Most of them also write the value to the default shared preferences through one editor created
 * in onCreate. The five lists without a _type suffix, and the random checkbox, then construct
 * alarm classes after the commit. The image entry starts a document picker in get_img, and
 * onActivityResult stores the returned URI and shows it as the summary. mContext must be set
 * before any listener fires, and onCreate ensures this by falling back to the hosting activity.
 */
package raltanor.momen.managetasks.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.alert_random.alarmRandom;
import raltanor.momen.managetasks.dailyTask.alarm.alarm_daily;
import raltanor.momen.managetasks.main.alarmManager.alarm_allDay;
import raltanor.momen.managetasks.monthlyTask.alarm.alarm_monthly;
import raltanor.momen.managetasks.note.alarm.alarm_note;
import raltanor.momen.managetasks.weeklyTask.alarm.alarm_weekly;
import raltanor.momen.managetasks.yearlyTask.alarm.alarm_yearly;

public class MyPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Request code that ties the picker started in get_img to the result checked in
     * onActivityResult; results with any other code are ignored there.
     */
    private static final int REQUEST_WELCOME = 5;
    /**
     * Passed to every alarm constructor inside the listeners; after the no-argument constructor it
     * stays null until onCreate fills it.
     */
    Context mContext;
    /**
     * Kept as a field rather than a local so onActivityResult can set its summary once a file
     * comes back.
     */
    Preference allImage = null;

    /**
     * Keeps the passed Context for the alarm constructors, which run later inside listeners; a
     * fragment the system re-creates through the empty constructor takes its activity instead.
     */
    public MyPreferenceFragment(Context c) {
        this.mContext = c;
    }

    public MyPreferenceFragment() {
    }

     public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null) {
            mContext = getActivity();
        }
        // The screen must be inflated first, because every findPreference below looks up a key
        // defined in this XML and its result is cast and used without a null check.
        addPreferencesFromResource(R.xml.preferences);
                 // With readAgain false the XML defaults are applied only the first time, so later
                 // openings do not overwrite values the user has chosen.
                 PreferenceManager.setDefaultValues(getActivity(), R.xml.preferences, false);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
         // A single editor is captured by all the listeners below; each listener commits right
         // after its put, so the value is on storage synchronously before any alarm class is
         // constructed.
         final SharedPreferences.Editor editor = sharedPrefs.edit();


          // Each list without a suffix pairs with a _type list of the same prefix; both kinds show
          // the raw new value as summary and commit it under their own key.
          final ListPreference lp=(ListPreference)findPreference("alert_all");
          final ListPreference lp_Daily=(ListPreference)findPreference("alert_daily");
           final ListPreference lp_monthly = (ListPreference)findPreference("alert_monthly");
           final ListPreference lp_yearly = (ListPreference)findPreference("alert_yearly");
           final ListPreference lp_note=(ListPreference)findPreference("alert_note");

          final ListPreference lp_rT=(ListPreference)findPreference("alert_all_type");
          final ListPreference lp_rT_Daily=(ListPreference)findPreference("alert_daily_type");
           final ListPreference lp_rT_monthly = (ListPreference)findPreference("alert_monthly_type");
           final ListPreference lp_rT_yearly = (ListPreference)findPreference("alert_yearly_type");
           final ListPreference lp_rT_note=(ListPreference)findPreference("alert_note_type");

           // The ringtone preferences only update their summary; returning true lets each
           // Preference store the picked value itself.
           final RingtonePreference rtp=(RingtonePreference)findPreference("alert_all_rington");
           final RingtonePreference dailyRingtone=(RingtonePreference)findPreference("alert_daily_rington");
           final RingtonePreference monthlyRingtone=(RingtonePreference)findPreference("alert_monthly_rington");
           final RingtonePreference yearlyRingtone=(RingtonePreference)findPreference("alert_yearly_rington");
           final RingtonePreference noteRingtone=(RingtonePreference)findPreference("alert_note_rington");



          final EditTextPreference allName=(EditTextPreference)findPreference("alert_all_name");
          final CheckBoxPreference alert_all_random_alert=(CheckBoxPreference)findPreference("alert_all_random_alert");
          allImage=findPreference("alert_all_image");






         // Commits the new checked state before constructing alarmRandom, so any read of these
         // preferences during construction sees the new value.
         alert_all_random_alert.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
             @Override
             public boolean onPreferenceChange(Preference preference, Object newValue) {
                 // A CheckBoxPreference always reports a Boolean, so the cast holds.
                 editor.putBoolean("alert_all_random_alert", (Boolean)newValue);
                 editor.commit();
                 alert_all_random_alert.setChecked((Boolean)newValue);
                 new alarmRandom(mContext);
                 System.gc();
                 System.runFinalization();
                 return true;
             }
         });




        // The global list constructs every alarm class, including alarm_weekly, which has no list
        // of its own on this screen.
        lp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // String concatenation turns the value into text; a null value would show as the
                // word null.
                lp.setSummary(""+newValue);
                System.out.println("newValue : "+newValue);
                // Written before returning true, so the value is already committed when the alarm
                // constructors below run; the Preference then saves the same value again after
                // this method returns.
                editor.putString("alert_all",""+newValue);
                editor.commit();
                new alarmRandom(mContext);
                new alarm_daily(mContext);
                new alarm_weekly(mContext);
                new alarm_monthly(mContext);
                new alarm_yearly(mContext);
                new alarm_note(mContext);
                new alarm_allDay(mContext);
                System.gc();
                System.runFinalization();
                // Reads back the value committed above, since the Preference has not yet stored
                // its own copy at this point.
                System.out.println(sharedPrefs.getString("alert_all",""));
                return true;
            }
        });


      // Per-category lists construct only their matching alarm class; for example, a change of
      // alert_daily builds alarm_daily and nothing else.
      lp_Daily.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                lp_Daily.setSummary(""+newValue);
                editor.putString("alert_daily",""+newValue);
                editor.commit();
                new alarm_daily(mContext);
                System.gc();
                System.runFinalization();
                return true;
            }
        });


        lp_monthly.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                lp_monthly.setSummary(""+newValue);
                editor.putString("alert_monthly",""+newValue);
                editor.commit();
                new alarm_monthly(mContext);
                System.gc();
                System.runFinalization();
                return true;
            }
        });

        lp_yearly.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                lp_yearly.setSummary(""+newValue);
                editor.putString("alert_yearly",""+newValue);
                editor.commit();
                new alarm_yearly(mContext);
                System.gc();
                System.runFinalization();
                return true;
            }
        });


        lp_note.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                lp_note.setSummary(""+newValue);
                editor.putString("alert_note",""+newValue);
                editor.commit();
                new alarm_note(mContext);
                System.gc();
                System.runFinalization();
                return true;
            }
        });


         // The _type lists only record the value and refresh the summary; no alarm class is
         // constructed here.
         lp_rT.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
             @Override
             public boolean onPreferenceChange(Preference preference, Object newValue) {

                 lp_rT.setSummary(""+newValue);

                 System.out.println("asdasdsa : "+newValue);
                 editor.putString("alert_all_type",""+newValue);
                 editor.commit();


                 return true;
             }
         });



        lp_rT_Daily.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                lp_rT_Daily.setSummary(""+newValue);
                editor.putString("alert_daily_type",""+newValue);
                editor.commit();

                return true;
            }
        });
        lp_rT_monthly.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                lp_rT_monthly.setSummary(""+newValue);
                editor.putString("alert_monthly_type",""+newValue);
                editor.commit();

                return true;
            }
        });
        lp_rT_yearly.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                lp_rT_yearly.setSummary(""+newValue);
                editor.putString("alert_yearly_type",""+newValue);
                editor.commit();

                return true;
            }
        });
        lp_rT_note.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                lp_rT_note.setSummary(""+newValue);
                editor.putString("alert_note_type",""+newValue);
                editor.commit();

                return true;
            }
        });




        rtp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
             @Override
             public boolean onPreferenceChange(Preference preference, Object newValue) {
                 rtp.setSummary(""+newValue);
                 System.out.println("ssssssssssssseeeeeeeeeetttttttttt");
                 return true;
             }
        });
        dailyRingtone.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                dailyRingtone.setSummary(""+newValue);
                return true;
            }
        });
        monthlyRingtone.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                monthlyRingtone.setSummary(""+newValue);
                return true;
            }
        });
        yearlyRingtone.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                yearlyRingtone.setSummary(""+newValue);
                return true;
            }
        });
        noteRingtone.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                noteRingtone.setSummary(""+newValue);
                return true;
            }
        });

        // The display name is stored as entered with no check, so an empty entry is saved as an
        // empty string.
        allName.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
             @Override
             public boolean onPreferenceChange(Preference preference, Object newValue) {
                 allName.setSummary(""+newValue);
                 editor.putString("alert_all_name",""+newValue);
                 editor.commit();

                 return true;
             }
         });




        // A click opens the file picker; returning true marks the click as handled, so the default
        // click handling is skipped.
        allImage.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
             @Override
             public boolean onPreferenceClick(Preference preference) {
                 get_img();
                 return true;
             }
        });
        // Accepts every change with no side effect; the image URI is written in onActivityResult
        // instead.
        allImage.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
             @Override
             public boolean onPreferenceChange(Preference preference, Object newValue) {

                 return true;
             }
        });






    }




    private void get_img() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            startActivityForResult(intent, REQUEST_WELCOME);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(intent, REQUEST_WELCOME);
        }



    }


    //receive the image from storage
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and a null intent all fall through, leaving the
        // stored image untouched.
        if (requestCode == REQUEST_WELCOME && resultCode == Activity.RESULT_OK && null != data) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            SharedPreferences.Editor editor = sharedPrefs.edit();
            // The URI is stored under the same key the image preference uses.
            editor.putString("alert_all_image",data.getDataString());
            editor.commit();
            // The picked document stays readable after a restart (KitKat+ is ACTION_OPEN_DOCUMENT).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // The summary shows the URI itself, not a file name.
            allImage.setSummary(""+data.getData());


        }
    }


    /**
     * Sets the changed key's summary to its stored string, using an empty string when the key
     * holds nothing; it runs only while this fragment is registered as a listener on the
     * preferences.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {

        System.out.println("in fragment");
        Preference pref = findPreference(key);
        pref.setSummary(sharedPreferences.getString(key, ""));
    }
}
