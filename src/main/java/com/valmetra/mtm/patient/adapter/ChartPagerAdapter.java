/*
 * Builds one ViewPager page per graph entry, each showing the entry's title, a row of three
 * duration tabs and a combined chart drawn from its line series. instantiateItem inflates the
 * page, fills it through initView and adds it to the container. The page view itself is the key
 * that isViewFromObject and destroyItem use. Tab changes redraw nothing here: the tab index
 * becomes a day count, which is handed to the callback together with the page position, and new
 * data arrives through setData. Chart series are plotted against each point's index, and the
 * points' timestamps are formatted as axis labels.
 */
package com.valmetra.mtm.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.android.material.tabs.TabLayout;
import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.mtm.R;
import com.valmetra.mtm.patient.model.VitalsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom {@link PagerAdapter} which for Health reading's.
 */
public class ChartPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Raw list whose elements are cast to GraphDataBean when a page is built; null or empty gives
     * zero pages.
     */
    private List deviceList;
    private LayoutInflater inflater;
    private ChartPagerAdapter.IChartClickCallback mItemClickCallback;
    public static final int CLICK_LIST_ITEM = 1;
    public static final int CLICK_DURATION = 2;
    private String TAG = ChartPagerAdapter.class.getSimpleName();

    public ChartPagerAdapter(Context mContext, List deviceList, ChartPagerAdapter.IChartClickCallback mItemClickCallback) {
        this.mContext = mContext;
        this.deviceList = deviceList;
        this.mItemClickCallback = mItemClickCallback;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Swaps the reference only; pages already instantiated keep their old chart until they are
     * recreated.
     */
    public void setData(List deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (deviceList != null && deviceList.size() > 0) {
            return deviceList.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.nurse_row_vitals_chart, container, false);

        initView(view, position);

        // The view must be added to the container before it is returned, and the returned view is
        // the key later checked by isViewFromObject and removed by destroyItem.
        container.addView(view, 0);

        return view;
    }

    private void initView(View view, final int position) {
        try {
            TextView txt_deviceName = view.findViewById(R.id.txt_deviceName);
            TabLayout tabDuration = view.findViewById(R.id.tabDuration);
            CombinedChart chart = view.findViewById(R.id.chart);
            LinearLayout llParent = view.findViewById(R.id.llParent);

            if (tabDuration != null) {
                // Tabs are cleared first so the layout never ends up with duplicate duration tabs.
                // The order (week, one month, three months) must match the index mapping in
                // updateDeviceReadings and setCurrentDuration.
                tabDuration.removeAllTabs();
                tabDuration.addTab(tabDuration.newTab().setText(mContext.getResources().getString(R.string.week)));
                tabDuration.addTab(tabDuration.newTab().setText(mContext.getResources().getString(R.string._1_month)));
                tabDuration.addTab(tabDuration.newTab().setText(mContext.getResources().getString(R.string._3_months)));
            }

            // The guard skips binding for a position past the end of the list, leaving the page
            // with its layout defaults. The initial tab is selected before the listener below is
            // attached, so showing the stored duration does not fire onDurationChange.
            if (deviceList != null && position < deviceList.size()) {
                VitalsModel.PayloadBean.DeviceDataBean.GraphDataBean leftData = (VitalsModel.PayloadBean.DeviceDataBean.GraphDataBean) deviceList.get(position);
                txt_deviceName.setText(leftData.getTitle());

                // Init duration
                setCurrentDuration(tabDuration, leftData.getDuration());

                // init chart
                initChart(chart, leftData);
            }

            // Attached only after the stored duration is selected, so setup never reports a
            // duration change; from then on, each new selection reports this page's position. If
            // tabDuration is missing, this call throws and the catch below swallows the exception.
            tabDuration.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    updateDeviceReadings(position, tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            view.invalidate();
        } catch (Exception e) {
            // Any failure while building the page, such as a bad cast or a missing view, is
            // printed, and the page stays partly filled.
            e.printStackTrace();
        }
    }


    /**
     * Maps a tab index to days: 0 gives 7, 1 gives 30, 2 gives 90, and any other index gives 0.
     * For example, tapping the second tab calls onDurationChange(position, 30).
     */
    private void updateDeviceReadings(int position, int duration) {
        int currentDuration = 0;
        switch (duration) {
            case 0:
                currentDuration = 7;
                break;
            case 1:
                currentDuration = 30;
                break;
            case 2:
                currentDuration = 90;
                break;
        }

        Log.e(TAG, "updateDeviceReadings: " + duration);
        // Only the callback is notified; nothing in this adapter reloads the chart.
        mItemClickCallback.onDurationChange(position, currentDuration);
    }

    /**
     * Inverse of updateDeviceReadings: 7, 30 and 90 select tabs 0, 1 and 2, and any other duration
     * falls back to the first tab.
     */
    private void setCurrentDuration(TabLayout tabDuration, int duration) {
        int position = 0;
        switch (duration) {
            case 7:
                position = 0;
                break;
            case 30:
                position = 1;
                break;
            case 90:
                position = 2;
                break;
        }

        // The bounds check keeps getTabAt from returning null when fewer tabs exist than the
        // mapped index.
        if (position < tabDuration.getTabCount()) {
            tabDuration.getTabAt(position).select();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view.equals(obj);
    }

    public interface IChartClickCallback {

        void onViewPagerItemClick(final int position, final int clickType);

        /**
         * duration is the day count from updateDeviceReadings: 7, 30 or 90, or 0 for an unknown
         * tab.
         */
        void onDurationChange(final int position, final int duration);
    }

    /**
     * Styles the chart and attaches line data built from the entry's series. With no series the
     * chart gets no data and shows its no-data text in light grey.
     */
    private void initChart(final CombinedChart combinedChart, final VitalsModel.PayloadBean.DeviceDataBean.GraphDataBean deviceData) {

        combinedChart.getDescription().setEnabled(false);
        combinedChart.setDrawGridBackground(false);
        combinedChart.setDrawBarShadow(false);
        combinedChart.setHighlightFullBarEnabled(false);

        combinedChart.getXAxis().setDrawGridLines(false);
        combinedChart.getAxisLeft().setDrawGridLines(false);
        combinedChart.getAxisRight().setDrawGridLines(false);

        combinedChart.setNoDataTextColor(mContext.getResources().getColor(R.color.colorLightGrey));

        Legend l = combinedChart.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        YAxis rightAxis = combinedChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        // The right axis is configured but then disabled, so every data set is drawn against the
        // left axis, which starts at zero.
        rightAxis.setAxisMinimum(1f);

        rightAxis.setEnabled(false);

        YAxis leftAxis = combinedChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.grayLight));
        XAxis xAxis = combinedChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The x axis starts at 0 with a step of 1 because points are placed at their index in the
        // series, not at their timestamp.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(mContext.getResources().getColor(R.color.grayLight));

        CombinedData data = new CombinedData();

        if (deviceData.getSeries() != null && deviceData.getSeries().size() > 0) {


            data.setData(generateLineData((ArrayList<VitalsModel.PayloadBean.DeviceDataBean.GraphDataBean.SeriesBean>) deviceData.getSeries(), xAxis));
            // Padding the maximum keeps the last point off the chart edge: five points sit at 0 to
            // 4, so the axis ends at 4.25.
            xAxis.setAxisMaximum(data.getXMax() + 0.25f);
            combinedChart.setData(data);
        }


        combinedChart.invalidate();

        combinedChart.getLegend().setTextColor(mContext.getResources().getColor(R.color.grayLight));
        // The x axis asks for about 7 labels without forcing them, so with granularity 1 they
        // land on whole indices.
        combinedChart.getAxisLeft().setLabelCount(7, true);
        combinedChart.getXAxis().setLabelCount(7, false);

    }

    /**
     * Turns each series into a cubic line on the left axis, coloured from the series' colour
     * string. Point i gets x = i and y = the parsed value, and its timestamp in milliseconds
     * becomes a "dd MMM" label.
     */
    private LineData generateLineData(final ArrayList<VitalsModel.PayloadBean.DeviceDataBean.GraphDataBean.SeriesBean> graphDataBeanList, XAxis xAxis) {

        LineData data = new LineData();

        try {

            // The try wraps the whole loop, so a failure in one series, such as an unparseable
            // colour, drops that series and every one after it, while earlier series are kept.
            for (int i = 0; i < graphDataBeanList.size(); i++) {

                ArrayList<com.github.mikephil.charting.data.Entry> entries = new ArrayList<>();
                String color = graphDataBeanList.get(i).getColor();
                String dateGraphLine[] = new String[graphDataBeanList.get(i).getData().size()];

                for (int index = 0; index < graphDataBeanList.get(i).getData().size(); index++) {
                    // y is turned into text and parsed as a float, so any value whose string form
                    // is numeric is accepted; a non-numeric one throws and ends the loop.
                    entries.add(new com.github.mikephil.charting.data.Entry(0 + index, Float.parseFloat(String.valueOf(graphDataBeanList.get(i).getData().get(index).getY()))));
                    dateGraphLine[index] = DateUtils.getDateString(DateUtils.millisecondsToDate(graphDataBeanList.get(i).getData().get(index).getX()), "dd MMM");
                }

                try {
                    // The x axis has a single formatter, replaced for each series with points, so
                    // the last such series' dates label the axis. The modulo wraps larger indices: with 3 dates,
                    // value 5 maps to index 2.
                    if (dateGraphLine.length > 0) {
                        xAxis.setValueFormatter(new ValueFormatter() {
                            @Override
                            public String getFormattedValue(float value) {

                                return dateGraphLine[((int) value) % dateGraphLine.length];

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LineDataSet set = new LineDataSet(entries, graphDataBeanList.get(i).getName());
                set.setColor(Color.parseColor(color));
                set.setLineWidth(2.5f);
                set.setCircleColor(Color.parseColor(color));
                set.setCircleRadius(5f);
                set.setFillColor(Color.WHITE);
                set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                set.setDrawValues(true);
                set.setValueTextSize(10f);
                set.setValueTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                data.addDataSet(set);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

}
