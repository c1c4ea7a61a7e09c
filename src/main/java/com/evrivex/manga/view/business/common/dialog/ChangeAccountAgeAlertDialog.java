/*
 * Shows a three-wheel year, month and day picker for the birth date and saves the choice through
 * UserManager.setAge. Creating the dialog turns a yyyy-MM-dd string into three zero-based indices,
 * fills the year and month wheels, then builds the day wheel for that year and month.
 * AgeYearListener, AgeMonthListener and AgeDayListener write back into the index fields, and the
 * year and month listeners rebuild the day list on each change. Confirming formats the indices as
 * yyyy-MM-dd, shows a loading dialog and hands an AgeUpdateCallback to the save request.
 */
package com.evrivex.manga.view.business.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.setting.dialog.LoadingDialog;
import com.evrivex.manga.view.custom.pickerview.LoopView;
import com.evrivex.manga.view.usertools.account.UserManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChangeAccountAgeAlertDialog extends DialogFragment implements View.OnClickListener {

    public TextView cancelButton;
    public TextView confirmButton;
    public LoopView yearPicker;
    public LoopView monthPicker;
    public LoopView dayPicker;

    private String selectedDate;
    private int startYear;
    private int endYear;
    private Context context;
    AgeSelectedListener selectedListener;

    int yearIndex = 0;
    int monthIndex = 0;
    int dayIndex = 0;

    List<String> years = new ArrayList<String>();
    List<String> months = new ArrayList<String>();
    List<String> days = new ArrayList<String>();

    /**
     * The framework recreates fragments through this no-argument constructor, so after recreation
     * the context, date and listener are null and the years run from 1900.
     */
    public ChangeAccountAgeAlertDialog() {
        this(null, null, (AgeSelectedListener) null);
    }

    public ChangeAccountAgeAlertDialog(Context context, String selectedDate, AgeSelectedListener selectedListener) {
        // endYear is next year and the year loop stops before endYear, so the wheel lists 1900
        // through the current year.
        this(context, selectedDate, 1900, Calendar.getInstance().get(Calendar.YEAR) + 1, selectedListener);
    }

    public ChangeAccountAgeAlertDialog(Context context, String selectedDate, String strDate, AgeSelectedListener selectedListener) {
        // Here endYear is the current year itself, so the wheel ends one year earlier than with
        // the three-argument form.
        this(context, selectedDate, 1900, Calendar.getInstance().get(Calendar.YEAR), strDate, selectedListener);
    }

    // strDate is not used
    public ChangeAccountAgeAlertDialog(Context context, String selectedDate, int startYear, int endYear, String strDate, AgeSelectedListener selectedListener) {
        this.context = context;
        this.selectedDate = selectedDate;
        this.startYear = startYear;
        this.endYear = endYear;
        this.selectedListener = selectedListener;
    }

    public ChangeAccountAgeAlertDialog(Context context, String selectedDate, int startYear, int endYear, AgeSelectedListener selectedListener) {
        this.context = context;
        this.selectedDate = selectedDate;
        this.startYear = startYear;
        this.endYear = endYear;
        this.selectedListener = selectedListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.alert_dialog_account_age, null);

        // With no starting date the wheels open on January 1st twenty years back, taken from
        // getStrDate.
        if(TextUtils.isEmpty(selectedDate))
            setSelectedDate(getStrDate());
        else
            setSelectedDate(selectedDate);

        initView(view);

        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void initView(View view) {
        cancelButton = (TextView) view.findViewById(R.id.btn_age_cancel);
        confirmButton = (TextView) view.findViewById(R.id.btn_age_confirm);

        yearPicker = (LoopView) view.findViewById(R.id.picker_year);
        monthPicker = (LoopView) view.findViewById(R.id.picker_month);
        dayPicker = (LoopView) view.findViewById(R.id.picker_day);

        yearPicker.initStyle();
        monthPicker.initStyle();
        dayPicker.initStyle();

        yearPicker.setTextSize(18.0F);
        monthPicker.setTextSize(18.0F);
        dayPicker.setTextSize(18.0F);

        yearPicker.setLabel("YEAR");
        monthPicker.setLabel("MONTH");
        dayPicker.setLabel("DAY");

        yearPicker.applyLabel();
        monthPicker.applyLabel();
        dayPicker.applyLabel();

        yearPicker.setListener(new AgeYearListener(this));

        monthPicker.setListener(new AgeMonthListener(this));

        dayPicker.setListener(new AgeDayListener(this));

        // The day wheel is built after the year and month wheels because its length depends on
        // their selected indices.
        initPickerViews();
        initDayPickerView();

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void initPickerViews() {
        // The list holds endYear - startYear entries, and index i stands for startYear + i;
        // startYear 1900 with endYear 1950 gives 1900 to 1949.
        for (int i = 0; i < endYear-startYear; i++) {
            years.add(format2LenStr(startYear+i));
        }

        for (int i = 0; i < 12; i++) {
            months.add(format2LenStr(i + 1));
        }

        yearPicker.setItems((ArrayList<String>) years);
        yearPicker.setCurrentItem(yearIndex);

        monthPicker.setItems((ArrayList<String>) months);
        monthPicker.setCurrentItem(monthIndex);
    }

    final void initDayPickerView() {
        Calendar c = Calendar.getInstance();
        // The day is forced to 1 before year and month change; on the 31st, setting a 30-day month
        // would otherwise roll the lenient Calendar into the next month and read the wrong
        // maximum.
        c.set(Calendar.DAY_OF_MONTH, 1);

        days = new ArrayList<String>();
        c.set(Calendar.YEAR, startYear+yearIndex);
        c.set(Calendar.MONTH, monthIndex);
        // For example yearIndex 100 and monthIndex 1 give February 2000, whose actual maximum is
        // 29, so the wheel lists 01 to 29.
        int day = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < day; i++) {
            days.add(format2LenStr(i + 1));
        }

        dayPicker.setItems((ArrayList<String>) days);
        // dayIndex is clamped, so going from the 31st to a 30-day month moves to the new last day.
        if (dayIndex >= days.size()) {
            dayIndex = days.size() - 1;
        }
        dayPicker.setCurrentItem(dayIndex);
    }

    public void setSelectedDate(String selectedDate) {
        // An empty string leaves the indices as they are, and so does a string that
        // getLongFromyyyyMMdd reports as -1.
        if (!TextUtils.isEmpty(selectedDate)) {
            long lDate = getLongFromyyyyMMdd(selectedDate);

            final Calendar c = Calendar.getInstance();

            if (lDate != -1) {
                c.setTimeInMillis(lDate);
                // Indices are zero-based and relative to startYear: 1990-03-15 with startYear 1900
                // gives yearIndex 90, monthIndex 2 and dayIndex 14.
                yearIndex = (c.get(Calendar.YEAR)-startYear);
                monthIndex = c.get(Calendar.MONTH);
                dayIndex = c.get(Calendar.DAY_OF_MONTH)-1;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_age_cancel:
                dismiss();
                break;

            case R.id.btn_age_confirm:
                // Without a listener nothing is saved and the dialog just closes.
                if (selectedListener != null) {
                    // The indices map back to calendar values: yearIndex 90, monthIndex 2 and
                    // dayIndex 14 with startYear 1900 build 1990-03-15.
                    int year = startYear+yearIndex;
                    int month = monthIndex+1;
                    int day = dayIndex+1;

                    StringBuffer sb = new StringBuffer();
                    sb.append(String.valueOf(year)).append("-").append(format2LenStr(month)).append("-")
                            .append(format2LenStr(day));

                    LoadingDialog loadingDialog = LoadingDialog.newInstance(getString(R.string.saving));
                    loadingDialog.show(getFragmentManager(), "");
                    UserManager.setAge(context, sb.toString(), new AgeUpdateCallback(this, loadingDialog));
                }

                // The loading dialog is shown as a separate fragment, so this dismiss does not
                // close it.
                dismiss();
                break;
        }
    }

    /**
     * Parses with a yyyy-MM-dd format in the default locale and returns epoch milliseconds, or -1
     * when parsing fails, printing the stack trace instead of throwing.
     */
    public static long getLongFromyyyyMMdd(String strDate) {
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = null;
        try {
            date = dateFormater.parse(strDate);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        if (date != null) {
            return date.getTime();
        } else
            return -1;
    }

    /**
     * Builds the default start date, January 1st of the year twenty years before the current one.
     */
    public static String getStrDate() {
        Calendar c = Calendar.getInstance();

        final int year = c.get(Calendar.YEAR)-20;

        return new StringBuilder()
                .append(year)
                .append("-")
                .append("01")
                .append("-")
                .append("01").toString();
    }

    /**
     * Pads single-digit numbers with a leading zero: 7 becomes 07, and 12 stays 12.
     */
    public static String format2LenStr(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    /**
     * 所依赖的外部接口
     *
     */
    public static interface AgeSelectedListener {

        /**
         * AgeUpdateCallback calls this with the age from the returned user data after a successful
         * save.
         */
        void onAgeSelected(String age);
    }
}
