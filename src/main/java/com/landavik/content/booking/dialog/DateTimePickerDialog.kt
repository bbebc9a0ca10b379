/*
 * Collects a date, a time and a time type from three widgets and reports them to the delegate when
 * OK is pressed. Cancel and other dismissals report through their own callbacks instead.
 */
package com.landavik.content.booking.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.RadioGroup
import android.widget.TimePicker
import com.landavik.R
import com.landavik.booking.BookingTimeType
import com.landavik.content.dialog.BaseDialogFragment
import org.joda.time.DateTime

/**
 * Picks the date and time of a booking, and whether it is the pickup or the arrival time. The
 * pickers start half an hour from now. The delegate is handed over with attachCallback.
 */
class DateTimePickerDialog : BaseDialogFragment() {

    private var delegate: Delegate? = null
    /**
     * Set by OK so that onDismiss skips the dismissed callback after a time was chosen.
     */
    private var timeSelected = false

    override fun attachCallback(callback: Any): Boolean {
        delegate = callback as? Delegate ?: return false
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_date_time_picker, container, false)
        val datePicker = view.findViewById<DatePicker>(R.id.dateTimePickerDate)
        val timePicker = view.findViewById<TimePicker>(R.id.dateTimePickerTime)
        val type = view.findViewById<RadioGroup>(R.id.dateTimePickerType)

        // Only a fresh dialog gets the start values; a restored one keeps what the user picked.
        if (savedInstanceState == null) {
            val start = DateTime.now().plusMinutes(START_OFFSET_MINUTES)
            // Joda months run from 1 to 12 and DatePicker months from 0 to 11, hence the minus
            // one.
            datePicker.updateDate(start.year, start.monthOfYear - 1, start.dayOfMonth)
            timePicker.setIs24HourView(true)
            timePicker.hour = start.hourOfDay
            timePicker.minute = start.minuteOfHour
        }
        // Days before today are blocked, but the time of day is not limited.
        datePicker.minDate = DateTime.now().withTimeAtStartOfDay().millis

        view.findViewById<View>(R.id.dateTimePickerOk).setOnClickListener {
            // Adds the month back, with seconds at zero and the device's default zone; for
            // example, picker month 2 gives March.
            val selected = DateTime(datePicker.year, datePicker.month + 1, datePicker.dayOfMonth, timePicker.hour, timePicker.minute)
            // Any choice other than the arrival button, including no button checked, means pickup.
            val timeType = if (type.checkedRadioButtonId == R.id.dateTimePickerArrival) BookingTimeType.ARRIVAL else BookingTimeType.PICKUP
            timeSelected = true
            delegate?.onDateTimeDialogTimeSelected(selected, timeType)
            dismiss()
        }
        view.findViewById<View>(R.id.dateTimePickerCancel).setOnClickListener { cancel() }
        return view
    }

    override fun onCancel() {
        delegate?.onDateTimeDialogCanceled()
    }

    override fun onDismiss() {
        if (!timeSelected) delegate?.onDateTimeDialogDismissed()
    }

    interface Delegate {
        fun onDateTimeDialogTimeSelected(selectedTime: DateTime, timeType: BookingTimeType)
        fun onDateTimeDialogCanceled()
        fun onDateTimeDialogDismissed()
    }

    companion object {
        /**
         * Opened at 23:45, the pickers start at 00:15 on the next day, because plusMinutes rolls
         * the date over.
         */
        private const val START_OFFSET_MINUTES = 30

        @JvmStatic
        fun newInstance(): DateTimePickerDialog = DateTimePickerDialog()
    }
}
