/*
 * Shows a floor device's energy use as a line chart for a chosen day, week or month, along with
 * energy and money totals for that period. A period choice sets currentDayCalendar and
 * currentStatisticType. A receive method then turns them into a start and end in seconds and sends
 * a statistic request over TCP. onTcpCommandReceived stores the returned timestamp-to-energy map
 * and calls updateChartDataAccordingToPeriod, which buckets readings into hours, weekdays or month
 * days, asks FloorStatisticCostUtils for totals and draws through showLineChart. syncDevice keeps
 * floor in step with AppSession on resume and on every TCP command, and closes the screen if the
 * device disappears.
 */
package com.evrovia.rusklimat.ui.devices.floor

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.annimon.stream.gone
import com.annimon.stream.isEqualsDayOfYear
import com.annimon.stream.visible
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.AppSession
import com.evrovia.rusklimat.models.StatisticType
import com.evrovia.rusklimat.network.models.devices.DeviceStatisticType
import com.evrovia.rusklimat.network.models.devices.floor.Floor
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType
import com.evrovia.rusklimat.network.models.tcp.request.BaseTcpRequest
import com.evrovia.rusklimat.network.models.tcp.request.GetDeviceStatisticTcpRequest
import com.evrovia.rusklimat.network.models.tcp.response.GetDeviceStatisticTcpResponse
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.ui.dialogs.DateMonthPickerDialogFragment
import com.evrovia.rusklimat.ui.dialogs.DateWeekPickerDialogFragment
import com.evrovia.rusklimat.utils.DateUtils
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper
import kotlinx.android.synthetic.main.activity_floor_statistic.*
import ru.rusklimat.ballu.R
import java.util.Calendar
import java.util.Date
import java.util.TreeMap
import unnamed.FloorStatisticClickListener

/**
 * Built on BaseTcpActivity, which supplies the layout through getContentResourcesId, sends
 * requests with sendTcpCommand and delivers every reply to onTcpCommandReceived, the only place
 * the statistic map is filled from the network.
 */
class FloorStatisticActivity : BaseTcpActivity() {

    /**
     * Anchor date of the shown period. Every receive method and the chart update clone it before
     * changing fields, so it keeps the chosen date; only the radio group and the pickers replace
     * it.
     */
    lateinit var currentDayCalendar: Calendar

    /**
     * Read from the "floor" intent extra in onCreate, then replaced by syncDevice with the
     * session's copy of the same uid, so timezone, tariffs and powerPerHour follow live device
     * data.
     */
    lateinit var floor: Floor
    /**
     * Energy readings keyed by Unix time in seconds. The map is emptied before each request and
     * replaced by a sorted copy of the reply, so a redraw while a request is in flight shows
     * zeros.
     */
    private lateinit var floorEnergyStatistics: Map<Long, Long>

    /**
     * The floor's powerPerHour divided by 1000, so 1500 becomes 1.5. It goes into the cost input
     * and caps the day chart's value labels; 0 means nothing stored yet.
     */
    private var formattedPowerPerHour = 0f

    /**
     * Selects the branch that builds the request, the buckets, the x-axis labels and the picker;
     * it is set together with currentDayCalendar by the radio group.
     */
    var currentStatisticType = StatisticType.DAY

    /**
     * Kept in a field because showLineChart swaps its value formatter and label centring on every
     * redraw.
     */
    private lateinit var xAxis: XAxis

    /**
     * Bounds read by EnergyYAxisValueFormatter to decide which labels get numbers; showLineChart
     * sets axisMax on each redraw, while axisMin stays 0.
     */
    private var axisMax = 0f
    private var axisMin = 0f

    override fun getContentResourcesId() = R.layout.activity_floor_statistic

    /**
     * Order matters here: floor must come from the intent before any request or sync uses its uid
     * or timezone, and the axes must be configured before the first showLineChart call sets
     * formatters on xAxis.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToolbarHelper.setToolbarWithUpButton(this)
        title = null
        // The screen requires a Floor stored under "floor"; without one the !! throws during
        // creation.
        floor = intent.getParcelableExtra<Floor>(
            "floor"
        )!!
        floorEnergyStatistics = HashMap()

        currentDayCalendar = DateUtils.getCalendar()

        edit_image_button.setOnClickListener(FloorStatisticClickListener(0, this))

        val statisticLineChart: LineChart = statistic_line_chart

        statisticLineChart.setDrawGridBackground(false)
        statisticLineChart.getDescription()
            .setEnabled(false)
        statisticLineChart.setTouchEnabled(false)
        statisticLineChart.setDragEnabled(false)
        statisticLineChart.setScaleEnabled(false)
        statisticLineChart.setPinchZoom(false)

        run {
            // Y-Axis
            val leftAxis: com.github.mikephil.charting.components.YAxis = statisticLineChart.getAxisLeft()
            leftAxis.removeAllLimitLines()
            leftAxis.setAxisMinimum(0f)
            leftAxis.setTextColor(resources.getColor(R.color.floor_statistic_labels))
            leftAxis.setCenterAxisLabels(true)
            leftAxis.setDrawZeroLine(false)
            leftAxis.setValueFormatter(EnergyYAxisValueFormatter())
            leftAxis.setDrawGridLinesBehindData(false)
            // Forces seven evenly spaced labels whose text comes from EnergyYAxisValueFormatter,
            // so the 0 label is blank and any label above axisMax plus one percent shows the unit
            // string.
            leftAxis.setLabelCount(7, true)
        }
        run {
            // X-Axis
            xAxis = statisticLineChart.getXAxis()
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
            xAxis.setTextColor(resources.getColor(R.color.floor_statistic_labels))
            xAxis.setDrawGridLinesBehindData(false)
        }
        run {
            val rightAxis: com.github.mikephil.charting.components.YAxis = statisticLineChart.getAxisRight()
            rightAxis.setEnabled(false)

            val legend: com.github.mikephil.charting.components.Legend = statisticLineChart.getLegend()
            legend.setEnabled(false)
        }

        // Any tab change resets the anchor to now, so switching period always shows the current
        // day, week or month rather than the date browsed before. The day tab hides the forward
        // button when the anchor is today; the week and month tabs always show it.
        periods_radio_group.setOnCheckedChangeListener { group, checkedId ->
            currentDayCalendar = DateUtils.getCalendar()
            when (checkedId) {
                R.id.day_period_radio_button -> {
                    checkIncreasePeriodButtonVisibility(currentDayCalendar)
                    currentStatisticType = StatisticType.DAY
                    receiveDeviceStatisticPerDay()
                }
                R.id.week_period_radio_button -> {
                    showIncreasePeriodButton()
                    currentStatisticType = StatisticType.WEEK
                    receiveDeviceStatisticPerWeek()
                }
                R.id.month_period_radio_button -> {
                    showIncreasePeriodButton()
                    currentStatisticType = StatisticType.MONTH
                    receiveDeviceStatisticPerMonth()
                }
            }
        }

        decrease_period_image_button.setOnClickListener(FloorStatisticClickListener(1, this))
        increase_period_image_button.setOnClickListener(FloorStatisticClickListener(2, this))

        // Tapping the header opens a picker that matches the current period. Each picker's
        // callback replaces currentDayCalendar and sends a new request; the chart is redrawn only
        // when the reply arrives.
        current_period_text_view.setOnClickListener {
            when (currentStatisticType) {
                StatisticType.DAY -> {
                    val materialDateBuilder = MaterialDatePicker.Builder.datePicker()
                    materialDateBuilder.setTitleText(R.string.floor_select_date_title)
                    materialDateBuilder.setSelection(currentDayCalendar.timeInMillis)
                    val materialDatePicker = materialDateBuilder.build()

                    materialDatePicker.addOnPositiveButtonClickListener(
                        MaterialPickerOnPositiveButtonClickListener {
                            val calendar = DateUtils.getCalendar()
                            // Drop the milliseconds part of the selection
                            calendar.timeInMillis = it / 1000 * 1000
                            currentDayCalendar = calendar
                            receiveDeviceStatisticPerDay()
                        })

                    materialDatePicker.addOnNegativeButtonClickListener {
                        // Just Dismiss dialog
                        materialDatePicker.dismiss()
                    }
                    materialDatePicker.show(supportFragmentManager, materialDatePicker.toString())

                }
                StatisticType.WEEK -> {
                    // The week picker opens at the current time, not at the browsed week. The
                    // chosen first day is cloned so the stored anchor does not share an object
                    // with the picker.
                    DateWeekPickerDialogFragment.show(
                        supportFragmentManager,
                        title = getString(R.string.floor_select_period),
                        weekDayInMills = DateUtils.nowMillis(),
                        onWeekSelectListener = object : DateWeekPickerDialogFragment.OnWeekSelectListener {
                            override fun onWeekSelected(firstDay: Calendar?, lastDay: Calendar?) {
                                currentDayCalendar = firstDay!!.clone() as Calendar
                                receiveDeviceStatisticPerWeek()
                            }
                        }
                    )
                }
                StatisticType.MONTH -> {
                    DateMonthPickerDialogFragment.show(
                        supportFragmentManager,
                        title = getString(R.string.floor_select_period),
                        monthDayInMills = DateUtils.nowMillis(),
                        onMonthSelectListener = object : DateMonthPickerDialogFragment.OnMonthSelectListener {
                            override fun onMonthSelected(year: Int, month: Int) {
                                // Only year and month are set on a calendar taken at the current
                                // time, so day and time of day come from now;
                                // receiveDeviceStatisticPerMonth then moves a copy to day 1.
                                val calendar = DateUtils.getCalendar()
                                calendar[Calendar.YEAR] = year
                                calendar[Calendar.MONTH] = month

                                currentDayCalendar = calendar
                                receiveDeviceStatisticPerMonth()
                            }
                        }
                    )
                }
            }
        }

        // The request goes out first, then the chart is drawn at once from the still empty map,
        // giving 24 zero hours and zero totals until the reply triggers another redraw.
        receiveDeviceStatisticPerDay()
        updateChartDataAccordingToPeriod()
        floor.type.name
        floor.uid
    }

    /**
     * Hides the forward button when isEqualsDayOfYear reports the given date is the same day as
     * now, so the day view cannot step past today; any other date shows the button.
     */
    fun checkIncreasePeriodButtonVisibility(calendar: Calendar) {
        val today = Calendar.getInstance()
        if (calendar.isEqualsDayOfYear(today)) {
            increase_period_image_button.gone()
        } else {
            increase_period_image_button.visible()
        }
    }

    fun showIncreasePeriodButton() {
        increase_period_image_button.visible()
    }

    /**
     * Builds the month window. It starts at day 1 and ends one past the month's last day, which a
     * lenient Calendar rolls to the first of the next month; for February in a leap year, day 30
     * becomes 1 March. Both ends go through formatCalendarWithTimezones with the floor's timezone
     * and are divided by 1000 because the request takes seconds.
     */
    fun receiveDeviceStatisticPerMonth() {
        val firstDayOfMonthCalendar = currentDayCalendar.clone() as Calendar
        firstDayOfMonthCalendar[Calendar.DAY_OF_MONTH] = 1

        FloorStatisticUtils.formatCalendarWithTimezones(firstDayOfMonthCalendar, floor.timezone)

        val firstDayOfNextMonthCalendar = currentDayCalendar.clone() as Calendar
        firstDayOfNextMonthCalendar[Calendar.DATE] =
            firstDayOfNextMonthCalendar.getActualMaximum(Calendar.DATE) + 1

        FloorStatisticUtils.formatCalendarWithTimezones(firstDayOfNextMonthCalendar,
            floor.timezone)

        receiveDeviceStatistic(
            firstDayOfMonthCalendar.timeInMillis / 1000,
            firstDayOfNextMonthCalendar.timeInMillis / 1000
        )
    }

    /**
     * The window runs from the anchor's Monday to seven days later, the next Monday, in seconds.
     * Setting DAY_OF_WEEK stays within the calendar's current week, so with a Sunday-first week a
     * Sunday anchor moves forward to the following Monday.
     */
    fun receiveDeviceStatisticPerWeek() {
        val mondayCalendar = currentDayCalendar.clone() as Calendar
        mondayCalendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY

        FloorStatisticUtils.formatCalendarWithTimezones(mondayCalendar, floor.timezone)

        val sundayCalendar = mondayCalendar.clone() as Calendar
        sundayCalendar.add(Calendar.DAY_OF_YEAR, 7)

        receiveDeviceStatistic(
            mondayCalendar.timeInMillis / 1000,
            sundayCalendar.timeInMillis / 1000
        )
    }

    /**
     * Refreshes the floor from the session each time the screen returns, which may redraw the
     * chart or close the screen if the device is gone.
     */
    override fun onResume() {
        super.onResume()
        syncDevice()
    }

    /**
     * Replies may arrive off the main thread, so all work runs through runOnUiThread. Every
     * command syncs the floor, but only GET_DEVICE_STATISTIC replies replace the data, redraw and
     * hide the progress started in receiveDeviceStatistic.
     */
    override fun onTcpCommandReceived(command: TcpCommand) {
        runOnUiThread {
            syncDevice()
            if (command.commandType == TcpCommandType.GET_DEVICE_STATISTIC) {
                val result =
                    command.data as GetDeviceStatisticTcpResponse.Result
                // A null statistic, or a value that is not a Map, becomes an empty map, and the
                // chart then shows zeros instead of failing.
                floorEnergyStatistics = result.statistic?.floorEnergyStatistics as? Map<Long, Long> ?: HashMap()

                // Copied into a TreeMap so later iteration follows ascending timestamps.
                floorEnergyStatistics =
                    TreeMap(floorEnergyStatistics)

                updateChartDataAccordingToPeriod()
                hideProgress()
            }
        }
    }

    /**
     * Shared sender for all three periods. It shows progress, empties the old readings and sends a
     * FLOOR_ENERGY request for the floor's uid over startSeconds to endSeconds, with the language
     * key from App.instance.appLanguage. The reply comes back through onTcpCommandReceived.
     */
    fun receiveDeviceStatistic(startSeconds: Long, endSeconds: Long) {
        showProgress(true)
        floorEnergyStatistics = HashMap()
        val data = GetDeviceStatisticTcpRequest.Data(
            floor.uid, DeviceStatisticType.FLOOR_ENERGY,
            startSeconds, endSeconds
        )
        val command: BaseTcpRequest<*> =
            GetDeviceStatisticTcpRequest(
                getString(
                    App.instance.appLanguage.appKeyResId
                ),
                data
            )
        sendTcpCommand(command)
    }

    /**
     * The window covers 24 hours from the anchor after formatCalendarWithTimezones has normalized
     * it with the floor's timezone; both ends are sent in seconds.
     */
    fun receiveDeviceStatisticPerDay() {
        val beginOfDayCalendar = currentDayCalendar.clone() as Calendar

        FloorStatisticUtils.formatCalendarWithTimezones(beginOfDayCalendar, floor.timezone)

        val beginOfNextDayCalendar = beginOfDayCalendar.clone() as Calendar
        beginOfNextDayCalendar.add(Calendar.HOUR_OF_DAY, 24)

        receiveDeviceStatistic(
            beginOfDayCalendar.timeInMillis / 1000,
            beginOfNextDayCalendar.timeInMillis / 1000
        )
    }

    /**
     * Draws one filled dataset without circles or value labels, then picks the x labels and
     * axisMax for the period. The day view caps value labels at formattedPowerPerHour, while week
     * and month use the largest entry, and only the week view centres x labels.
     * notifyDataSetChanged and invalidate make the chart recompute and redraw.
     */
    fun showLineChart(chartEntries: List<Entry>?) {
        val chart: LineChart = statistic_line_chart

        // create a dataset and give it a type
        val set1 = LineDataSet(chartEntries, null)

        set1.setDrawCircles(false)
        set1.setDrawCircleHole(false)

        set1.setDrawValues(false)
        set1.setDrawFilled(true)

        val color = resources.getColor(R.color.floor_statistic_labels)
        set1.setValueTextColor(color)
        set1.setColor(resources.getColor(R.color.floor_statistic_labels))
        set1.setFillDrawable(
            ContextCompat.getDrawable(this, R.drawable.floor_statistic_chart_background)
        )

        val dataSets: MutableList<ILineDataSet?> =
            ArrayList<ILineDataSet?>()
        dataSets.add(set1) // add the data sets

        // create a data object with the data sets
        val data = LineData(dataSets)

        // set data
        chart.setData(data)

        when (currentStatisticType) {
            StatisticType.DAY -> {
                xAxis.setValueFormatter(DayXAxisValueFormatter())
                xAxis.setCenterAxisLabels(false)
                axisMax = formattedPowerPerHour
            }
            StatisticType.WEEK -> {
                xAxis.setValueFormatter(WeekDaysXAxisValueFormatter())
                xAxis.setCenterAxisLabels(true)
                axisMax = findMaxAxisValue(chartEntries)
            }
            StatisticType.MONTH -> {
                xAxis.setValueFormatter(MonthXAxisValueFormatter())
                xAxis.setCenterAxisLabels(false)
                axisMax = findMaxAxisValue(chartEntries)
            }
        }

        statistic_line_chart.notifyDataSetChanged()
        statistic_line_chart.invalidate()
    }

    /**
     * Replaces floor with the session device of the same uid, or finishes the activity if none is
     * present; powerPerHour must be non-null here. A redraw happens only when a positive value was
     * stored and it changed: 0 then 1.5 just stores, while 1.5 then 2.0 stores and redraws.
     */
    fun syncDevice() {
        val devices = AppSession.getInstance().devices
        val newFloor: Floor? = devices.filterIsInstance<Floor>()
            .firstOrNull {
                it.uid == floor.uid
            }

        if (newFloor != null) {
            floor = newFloor

            val powerPerHour = floor.powerPerHour!!
            val formattedPowerPerHour = powerPerHour / 1000f

            if (this.formattedPowerPerHour <= 0 || formattedPowerPerHour == this.formattedPowerPerHour) {
                this.formattedPowerPerHour = formattedPowerPerHour
            } else {
                this.formattedPowerPerHour = formattedPowerPerHour
                updateChartDataAccordingToPeriod()
            }
        } else {
            finish()
        }
    }

    /**
     * Rebuilds everything shown from floorEnergyStatistics. FloorStatisticUtils.init must run
     * before a branch reads FloorStatisticUtils.currentCalendar, which the week and month branches
     * then move. Each branch buckets readings, passes per-timestamp energies keyed in seconds to
     * FloorStatisticCostUtils.calculate, draws the chart and sets the header text.
     */
    fun updateChartDataAccordingToPeriod() {
        val formattedCalendar = (currentDayCalendar.clone() as Calendar).also {
            FloorStatisticUtils.formatCalendarWithTimezones(
                it,
                floor.timezone
            )
        }

        val inputData = FloorStatisticUtils.StatisticInputData(
            formattedCalendar,
            floor.timezone, floorEnergyStatistics,
            formattedPowerPerHour, floor.powerTariff_1,
            floor.powerTariff_2, floor.powerTariff_3
        )

        val period: String
        val statisticEntry = when (currentStatisticType) {
            StatisticType.DAY -> {
                FloorStatisticUtils.init(inputData)
                val dayEnergies: MutableMap<Long, Float> = HashMap()
                val statistic1: MutableMap<Long, Long> = HashMap()
                val statistic2: MutableMap<Long, Long> = HashMap()
                val statistic3: MutableMap<Long, Long> = HashMap()
                val statistic4: MutableMap<Long, Long> = HashMap()
                val statistic5: MutableMap<Long, Long> = HashMap()
                val statistic6: MutableMap<Long, Long> = HashMap()

                val currentDay = FloorStatisticUtils.currentCalendar.time

                val beginDay = currentDay.time
                // Six 4-hour blocks of 14,400,000 ms each span the day. Ranges include both ends,
                // so a reading exactly on a boundary goes to the earlier block because the when
                // checks them in order; readings outside the day are dropped.
                val day1ToTimestamp = beginDay + 4 * 3600 * 1000
                val day2ToTimestamp = day1ToTimestamp + 4 * 3600 * 1000
                val day3ToTimestamp = day2ToTimestamp + 4 * 3600 * 1000
                val day4ToTimestamp = day3ToTimestamp + 4 * 3600 * 1000
                val day5ToTimestamp = day4ToTimestamp + 4 * 3600 * 1000
                val day6ToTimestamp = day5ToTimestamp + 4 * 3600 * 1000

                val day1: LongRange = beginDay..day1ToTimestamp
                val day2 =
                    day1ToTimestamp..day2ToTimestamp
                val day3 =
                    day2ToTimestamp..day3ToTimestamp
                val day4 =
                    day3ToTimestamp..day4ToTimestamp
                val day5 =
                    day4ToTimestamp..day5ToTimestamp
                val day6 =
                    day5ToTimestamp..day6ToTimestamp
                for ((timestamp, power) in inputData.rawFloorEnergies) {
                    // Keys are seconds and the ranges are milliseconds, hence the factor 1000. For
                    // example, a reading 5 hours after beginDay is 18,000,000 ms in and lands in
                    // day2.
                    val timestampMs = 1000 * timestamp
                    val cost = FloorStatisticUtils.formatEnergy(power)
                    when {
                        day1.contains(timestampMs) -> {
                            statistic1[timestamp] = power
                            dayEnergies[timestamp] = cost
                        }
                        day2.contains(timestampMs) -> {
                            statistic2[timestamp] = power
                            dayEnergies[timestamp] = cost
                        }
                        day3.contains(timestampMs) -> {
                            statistic3[timestamp] = power
                            dayEnergies[timestamp] = cost
                        }
                        day4.contains(timestampMs) -> {
                            statistic4[timestamp] = power
                            dayEnergies[timestamp] = cost
                        }
                        day5.contains(timestampMs) -> {
                            statistic5[timestamp] = power
                            dayEnergies[timestamp] = cost
                        }
                        day6.contains(timestampMs) -> {
                            statistic6[timestamp] = power
                            dayEnergies[timestamp] = cost
                        }
                    }
                }

                // Fill Chart Data Entries in format [0f..23f]
                val dayEntries = ArrayList<Entry>()
                // One zero entry per hour, so hours without readings still plot at 0;
                // addDayEnergies then fills them from each block's map.
                for (increment in 0..23) {
                    dayEntries.add(Entry(increment.toFloat(), 0f))
                }
                FloorStatisticUtils.addDayEnergies(dayEntries, statistic1)
                FloorStatisticUtils.addDayEnergies(dayEntries, statistic2)
                FloorStatisticUtils.addDayEnergies(dayEntries, statistic3)
                FloorStatisticUtils.addDayEnergies(dayEntries, statistic4)
                FloorStatisticUtils.addDayEnergies(dayEntries, statistic5)
                FloorStatisticUtils.addDayEnergies(dayEntries, statistic6)

                // Costs use only readings that fell into one of the six blocks.
                val statisticCost = FloorStatisticCostUtils.calculate(inputData, dayEnergies)
                val statisticEntry = FloorStatisticUtils.StatisticEntry(dayEntries, statisticCost)

                // Update Header Date
                period = DateUtils.LocaledSimpleDateFormat(
                    this,
                    "dd MMMM yyyy"
                ).format(Date(currentDayCalendar.timeInMillis))

                showLineChart(statisticEntry.entries)

                statisticEntry
            }
            StatisticType.WEEK -> {
                FloorStatisticUtils.init(inputData)

                val weekEnergies: MutableMap<Long, Float> = HashMap()

                val monday = ArrayList<Float>()
                val tuesday = ArrayList<Float>()
                val wednesday = ArrayList<Float>()
                val thursday = ArrayList<Float>()
                val friday = ArrayList<Float>()
                val saturday = ArrayList<Float>()
                val sunday = ArrayList<Float>()

                // Moves the shared currentCalendar to Monday of its week, as
                // receiveDeviceStatisticPerWeek does, so the buckets line up with the requested
                // window.
                FloorStatisticUtils.currentCalendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                val currentMonday = FloorStatisticUtils.currentCalendar.time

                val beginDay = currentMonday.time
                // Seven 24-hour buckets of 86,400,000 ms starting Monday. Boundaries are inclusive
                // and the earlier day wins, readings outside the week are dropped, and each
                // reading goes into one weekday list and into weekEnergies.
                val day1ToTimestamp = beginDay + 24 * 3600 * 1000
                val day2ToTimestamp = day1ToTimestamp + 24 * 3600 * 1000
                val day3ToTimestamp = day2ToTimestamp + 24 * 3600 * 1000
                val day4ToTimestamp = day3ToTimestamp + 24 * 3600 * 1000
                val day5ToTimestamp = day4ToTimestamp + 24 * 3600 * 1000
                val day6ToTimestamp = day5ToTimestamp + 24 * 3600 * 1000
                val day7ToTimestamp = day6ToTimestamp + 24 * 3600 * 1000

                val day1: LongRange = beginDay..day1ToTimestamp
                val day2 =
                    day1ToTimestamp..day2ToTimestamp
                val day3 =
                    day2ToTimestamp..day3ToTimestamp
                val day4 =
                    day3ToTimestamp..day4ToTimestamp
                val day5 =
                    day4ToTimestamp..day5ToTimestamp
                val day6 =
                    day5ToTimestamp..day6ToTimestamp
                val day7 =
                    day6ToTimestamp..day7ToTimestamp
                for ((timestamp, power) in inputData.rawFloorEnergies) {
                    val timestampMs = 1000 * timestamp
                    val cost = FloorStatisticUtils.formatEnergy(power)
                    when {
                        day1.contains(timestampMs) -> {
                            monday.add(cost)
                            weekEnergies[timestamp] = cost
                        }
                        day2.contains(timestampMs) -> {
                            tuesday.add(cost)
                            weekEnergies[timestamp] = cost
                        }
                        day3.contains(timestampMs) -> {
                            wednesday.add(cost)
                            weekEnergies[timestamp] = cost
                        }
                        day4.contains(timestampMs) -> {
                            thursday.add(cost)
                            weekEnergies[timestamp] = cost
                        }
                        day5.contains(timestampMs) -> {
                            friday.add(cost)
                            weekEnergies[timestamp] = cost
                        }
                        day6.contains(timestampMs) -> {
                            saturday.add(cost)
                            weekEnergies[timestamp] = cost
                        }
                        day7.contains(timestampMs) -> {
                            sunday.add(cost)
                            weekEnergies[timestamp] = cost
                        }
                    }
                }

                // Fill Chart Data Entries in format [0f..6f]
                val weekEntries = ArrayList<Entry>()
                // The third argument is the x position, with Monday at 0, matching
                // WeekDaysXAxisValueFormatter.
                FloorStatisticUtils.addWeekDayEnergies(weekEntries, monday, 0)
                FloorStatisticUtils.addWeekDayEnergies(weekEntries, tuesday, 1)
                FloorStatisticUtils.addWeekDayEnergies(weekEntries, wednesday, 2)
                FloorStatisticUtils.addWeekDayEnergies(weekEntries, thursday, 3)
                FloorStatisticUtils.addWeekDayEnergies(weekEntries, friday, 4)
                FloorStatisticUtils.addWeekDayEnergies(weekEntries, saturday, 5)
                FloorStatisticUtils.addWeekDayEnergies(weekEntries, sunday, 6)

                val statisticCost = FloorStatisticCostUtils.calculate(inputData, weekEnergies)
                val statisticEntry = FloorStatisticUtils.StatisticEntry(weekEntries, statisticCost)

                // Update Header Date
                val monDay = currentDayCalendar.clone() as Calendar
                // The header shows Monday through Sunday, six days later, taken from the
                // unnormalized anchor, while the request ran to the following Monday.
                monDay[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                val sunDay = monDay.clone() as Calendar
                sunDay.add(Calendar.DAY_OF_YEAR, 6)

                period = getString(
                    R.string.statistic_full_week_period,
                    FloorStatisticUtils.WEEK_PERIOD_FIRST_PART_FORMAT.format(monDay.timeInMillis),
                    FloorStatisticUtils.WEEK_PERIOD_SECOND_PART_FORMAT.format(sunDay.timeInMillis),
                    FloorStatisticUtils.WEEK_PERIOD_THIRD_PART_FORMAT.format(monDay.timeInMillis)
                )

                showLineChart(statisticEntry.entries)

                statisticEntry
            }
            StatisticType.MONTH -> {
                FloorStatisticUtils.init(inputData)

                val monthEnergies: MutableMap<Long, Float> = HashMap()
                // The month window starts at day 1 of the shared currentCalendar and spans
                // countOfDays whole days, inclusive at both ends; 30 days give 2,592,000,000 ms.
                // Matching readings are keyed by milliseconds in the sorted daysWithEnergies and
                // by seconds in monthEnergies.
                FloorStatisticUtils.currentCalendar[Calendar.DAY_OF_MONTH] = 1
                val countOfDays = FloorStatisticUtils.currentCalendar.getActualMaximum(Calendar.DATE)

                val daysWithEnergies: MutableMap<Long, Float> = TreeMap()
                val toMonthEnd = FloorStatisticUtils.currentCalendar.time.time + countOfDays * 1000L * 3600 * 24
                val fromMonthStart = FloorStatisticUtils.currentCalendar.time.time

                val range: LongRange = fromMonthStart..toMonthEnd
                for ((timestamp, power) in inputData.rawFloorEnergies) {
                    val timestampMs = 1000 * timestamp
                    val cost = FloorStatisticUtils.formatEnergy(power)
                    if (range.contains(timestampMs)) {
                        daysWithEnergies[timestampMs] = cost
                        monthEnergies[timestamp] = cost
                    }
                }

                // Fill Chart Data
                val monthEntries = ArrayList<Entry>()

                // Fill zeros to have all days in month
                for (increment in 0 until countOfDays) {
                    monthEntries.add(Entry(increment.toFloat(), 0f))
                }

                // Calculate days
                var currentDay = 1
                // Walks readings in ascending time and sums energy per day of month. On a day
                // change, the running sum replaces slot currentDay - 1 by inserting a new entry
                // and removing the shifted placeholder at index + 1, and the last reading flushes
                // its own day. Example: day 1 has 0.5 and 0.3, day 3 has 1.0; reaching day 3
                // writes 0.8 at index 0, the final flush writes 1.0 at index 2, and index 1 stays
                // 0.
                var daysCost = 0f
                val calendar = DateUtils.getCalendar()
                val daysWithEnergiesEntrySet = daysWithEnergies.entries
                val setWrapper: Iterator<Map.Entry<Long, Float>> = daysWithEnergiesEntrySet.iterator()
                while (setWrapper.hasNext()) {
                    val timestampEnergy: Map.Entry<Long, Float> = setWrapper.next()
                    val timestamp: Long = timestampEnergy.key
                    val energy: Float? = timestampEnergy.value
                    calendar.timeInMillis = timestamp

                    var day: Int = calendar[Calendar.DAY_OF_MONTH]
                    if (currentDay != day) {
                        val index = currentDay - 1
                        monthEntries.add(index, Entry(index.toFloat(), daysCost))
                        monthEntries.removeAt(index + 1)

                        // Select new day cost
                        daysCost = 0f

                    }

                    currentDay = day
                    daysCost += energy!!

                    if (!setWrapper.hasNext()) {
                        // Add latest day
                        val index = currentDay - 1
                        monthEntries.add(index, Entry(index.toFloat(), daysCost))
                        monthEntries.removeAt(index + 1)
                    }
                }

                // Costs use every reading inside the month window.
                val statisticCost = FloorStatisticCostUtils.calculate(inputData, monthEnergies)
                val statisticEntry = FloorStatisticUtils.StatisticEntry(monthEntries, statisticCost)

                // Update Header Date
                period = DateUtils.LocaledSimpleDateFormat(
                    this,
                    "LLLL yyyy"
                ).format(Date(currentDayCalendar.timeInMillis))

                showLineChart(statisticEntry.entries)

                statisticEntry
            }
        }

        // Show statistics in helpers fields
        val moneyTotal = statisticEntry.statisticCost.moneyTotal
        // Both totals come from FloorStatisticCostUtils and share one pattern with their unit
        // strings; the header text was set by whichever branch ran.
        money_total_text_view.text = getString(
            R.string.statistic_value_pattern, moneyTotal.toString(),
            getString(R.string.energy_statistics_money_total_for_period_unit)
        )

        val powerTotal = statisticEntry.statisticCost.powerTotal
        power_total_text_view.text = getString(
            R.string.statistic_value_pattern, powerTotal.toString(),
            getString(R.string.energy_statistics_power_total_for_period_unit)
        )

        current_period_text_view.text = period
    }

    /**
     * Returns the largest y among the entries and also stores it in axisMax. An empty list, or one
     * without a positive value, gives 0, and the list must be non-null.
     */
    fun findMaxAxisValue(chartEntries: List<Entry>?): Float {
        axisMax = 0f
        for (chartEntry in chartEntries!!) {
            if (chartEntry.y > axisMax) axisMax = chartEntry.y
        }
        return axisMax
    }

    /**
     * Names only hour positions 4, 8, 12, 16 and 20; any other value the chart asks for, including
     * 0 and fractional positions, gets statistic_day_period_0.
     */
    inner class DayXAxisValueFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            val index: Int
            if (value == 4f) {
                index = R.string.statistic_day_period_1
            } else if (value == 8f) {
                index = R.string.statistic_day_period_2
            } else if (value == 12f) {
                index = R.string.statistic_day_period_3
            } else if (value == 16f) {
                index = R.string.statistic_day_period_4
            } else if (value == 20f) {
                index = R.string.statistic_day_period_5
            } else {
                index = R.string.statistic_day_period_0
            }
            return getString(index)
        }
    }

    /**
     * Maps x positions 1 to 6 to Tuesday through Sunday; 0 and any other value show the Monday
     * label.
     */
    inner class WeekDaysXAxisValueFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            val index: Int
            if (value == 1f) {
                index = R.string.statistic_tuesday_short
            } else if (value == 2f) {
                index = R.string.statistic_wednesday_short
            } else if (value == 3f) {
                index = R.string.statistic_thursday_short
            } else if (value == 4f) {
                index = R.string.statistic_friday_short
            } else if (value == 5f) {
                index = R.string.statistic_saturday_short
            } else if (value == 6f) {
                index = R.string.statistic_sunday_short
            } else {
                index = R.string.statistic_monday_short
            }
            return getString(index)
        }
    }

    /**
     * Names the zero-based day positions 5, 10, 15, 20, 25 and 30; all other values get
     * statistic_month_period_0.
     */
    inner class MonthXAxisValueFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            val index: Int
            if (value == 5f) {
                index = R.string.statistic_month_period_1
            } else if (value == 10f) {
                index = R.string.statistic_month_period_2
            } else if (value == 15f) {
                index = R.string.statistic_month_period_3
            } else if (value == 20f) {
                index = R.string.statistic_month_period_4
            } else if (value == 25f) {
                index = R.string.statistic_month_period_5
            } else if (value == 30f) {
                index = R.string.statistic_month_period_6
            } else {
                index = R.string.statistic_month_period_0
            }
            return getString(index)
        }
    }

    /**
     * Blank at axisMin, two decimals up to axisMax plus one percent, and the unit string above
     * that. With axisMax 2.0 the limit is 2.02, so 1.5 prints "1.50" and 2.4 prints the unit.
     * String.format uses the default locale, so the decimal separator may be a comma.
     */
    inner class EnergyYAxisValueFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return if (value == axisMin) {
                ""
            } else if (value >= axisMin && value <= axisMax + axisMax / 100) {
                String.format("%.2f", value)
            } else {
                getString(R.string.statistic_energy_unit)
            }
        }
    }
}
