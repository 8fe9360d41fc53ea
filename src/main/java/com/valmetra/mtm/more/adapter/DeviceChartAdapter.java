/*
 * Shows one row per graph entry, each with a device title and an MPAndroidChart CombinedChart of
 * line series. onBindViewHolder passes the whole list and the position to the holder's bind. bind
 * casts the item to a GraphDataBean, sets the title through Infrastructure.getDeviceName and hands
 * the row's chart to initChart. initChart styles the axes, the legend and the no-data text, then
 * builds line data through generateLineData. generateLineData also installs an x-axis formatter
 * that turns each point index into its reading date. A row turns the app's blue while it has focus
 * and white otherwise.
 */
package com.valmetra.mtm.more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.common.Infrastructure;
import com.valmetra.mtm.R;
import com.valmetra.mtm.patient.model.VitalsModel;

import java.util.ArrayList;
import java.util.List;

// Highlights the row background when focused
public class DeviceChartAdapter extends RecyclerView.Adapter<DeviceChartAdapter.MyViewHolder> {
    // constants
    public static final int CLICK_LIST_ITEM = 1;

    // tags
    private String TAG = DeviceChartAdapter.class.getSimpleName();

    // data variables
    private Context mContext;
    /**
     * Raw list whose items bind casts to GraphDataBean, so any other item type throws
     * ClassCastException there. It may be null, in which case getItemCount reports 0 and no row is
     * bound.
     */
    private List deviceList;

    // callback
    private IChartClickCallback mItemClickCallback;

    /**
     * @param mContext context object
     */
    public DeviceChartAdapter(Context mContext, List deviceList, IChartClickCallback mItemClickCallback) {
        this.mContext = mContext;
        this.deviceList = deviceList;
        this.mItemClickCallback = mItemClickCallback;
    }

    /**
     * @param deviceList assigns new data to adapter
     */
    public void setData(List deviceList) {
        // Only swaps the reference. Rows show the new data after the caller notifies the adapter.
        this.deviceList = deviceList;
    }

    @Override
    public int getItemCount() {
        if (deviceList != null)
            return deviceList.size();
        else
            return 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_charts, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        // The holder is also kept as the view's tag, so code that holds only the view can reach
        // it.
        itemView.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(deviceList, position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_parent;
        private TextView txt_deviceName;
        private CombinedChart combinedChart;

        MyViewHolder(View itemView) {
            super(itemView);
            ll_parent = itemView.findViewById(R.id.ll_parent);
            txt_deviceName = itemView.findViewById(R.id.txt_deviceName);
            combinedChart = itemView.findViewById(R.id.chart);
            // Focusable in touch mode as well, so the focus listener set in bind also fires when
            // the row is touched, not only under key navigation.
            ll_parent.setFocusable(true);
            ll_parent.setFocusableInTouchMode(true);
        }

        public void bind(final List list, final int position) {
            // The bounds check skips binding when position is past the list's end. A recycled row
            // then keeps the title and chart it showed before.
            if (list != null && position < list.size()) {
                VitalsModel.PayloadBean.DeviceDataBean.GraphDataBean bean = (VitalsModel.PayloadBean.DeviceDataBean.GraphDataBean) list.get(position);
                String dName = bean.getTitle();

                txt_deviceName.setText(Infrastructure.getDeviceName(dName));
                initChart(combinedChart, bean);
            }
            // Set again on every bind. setOnFocusChangeListener replaces the previous listener, so
            // a recycled row keeps only one.
            ll_parent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ll_parent.setBackgroundResource(R.color.colorValmetraBlue);

                    } else {
                        ll_parent.setBackgroundResource(R.color.colorWhite);

                    }
                }
            });
        }

    }

    /**
     * Runs on every bind because holders, and their charts, are recycled across rows. It fully
     * re-applies the styling and data, so nothing from a previous row's chart is relied on.
     */
    private void initChart(CombinedChart mChart, VitalsModel.PayloadBean.DeviceDataBean.GraphDataBean mBean) {
        mChart.getDescription().setEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);
        mChart.setHighlightFullBarEnabled(false);

        XAxis xAxis = mChart.getXAxis();

        mChart.getXAxis().setDrawGridLines(false);
        mChart.getAxisLeft().setDrawGridLines(false);
        mChart.getAxisRight().setDrawGridLines(false);

        // no data message styling
        mChart.setNoDataTextColor(mContext.getResources().getColor(R.color.colorNoDataMessage));
        // Loads roboto_regular.ttf from the app assets each time a row is bound.
        mChart.setNoDataTextTypeface(Typeface.createFromAsset(mContext.getAssets(), "roboto_regular.ttf"));
        // PAINT_INFO is the chart paint that draws the no-data message, so this sets that
        // message's text size.
        mChart.getPaint(Chart.PAINT_INFO).setTextSize(mContext.getResources().getDimension(R.dimen.sp_24));

        //legends
        Legend legend = mChart.getLegend();
        legend.setWordWrapEnabled(true);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);

        //right y axis
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(1f);
        // Disabled, because every data set built in generateLineData depends on the left axis.
        rightAxis.setEnabled(false);

        //left y axis
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.colorTabUnselected));

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // X values are point indices starting at 0 (see generateLineData), so the axis starts
        // there.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(mContext.getResources().getColor(R.color.colorTabUnselected));

        CombinedData data = new CombinedData();

        // The cast requires getSeries to return an ArrayList; any other List type throws
        // ClassCastException here.
        ArrayList<VitalsModel.PayloadBean.DeviceDataBean.GraphDataBean.SeriesBean> lineDataList = (ArrayList<VitalsModel.PayloadBean.DeviceDataBean.GraphDataBean.SeriesBean>) mBean.getSeries();
        // With null or empty series, the chart is cleared and shows the no-data text styled
        // above.
        if (lineDataList != null && lineDataList.size() > 0) {
            data.setData(generateLineData(lineDataList, xAxis));

            // Pads a quarter step past the last index. With 10 points the x maximum is 9 and the
            // axis ends at 9.25, so the last point is not drawn on the edge.
            xAxis.setAxisMaximum(data.getXMax() + 0.25f);
            // set data
            mChart.setData(data);
        } else {
            mChart.clear();
        }


        mChart.invalidate();

        mChart.getLegend().setTextColor(mContext.getResources().getColor(R.color.colorTabUnselected));
        // The x axis asks for about 7 labels without forcing them, so with granularity 1 they
        // land on whole indices.
        mChart.getAxisLeft().setLabelCount(7, true);
        mChart.getXAxis().setLabelCount(7, false);
    }

    /**
     * Builds one LineDataSet per series. Each point's x is its index in the series and its y is
     * the parsed reading. An exception stops the loop but keeps the sets already added: if the
     * third series has an unparsable colour, the chart shows only the first two.
     */
    private LineData generateLineData(final ArrayList<VitalsModel.PayloadBean.DeviceDataBean.GraphDataBean.SeriesBean> lineDataList, XAxis xAxis) {
       LineData lineData = new LineData();

        try {
            for (int i = 0; i < lineDataList.size(); i++) {
                ArrayList<Entry> entries = new ArrayList<Entry>();
                String sColor = lineDataList.get(i).getColor();
                // One label per point, indexed like the entry x values, so label k is the date of
                // point k.
                final String[] labels = new String[lineDataList.get(i).getData().size()];

                for (int k = 0; k < lineDataList.get(i).getData().size(); k++) {
                    // getY is turned into text and then parsed. A value whose text is not a
                    // number, such as null, throws NumberFormatException and ends the whole build.
                    entries.add(new Entry(k * 1f, Float.parseFloat(lineDataList.get(i).getData().get(k).getY() + "")));
                    labels[k] = DateUtils.getDateString(DateUtils.millisecondsToDate(lineDataList.get(i).getData().get(k).getX()), "dd MMM");
                }
                try {
                    // x axis labels show the reading dates
                    if (labels.length > 0) {
                        xAxis.setValueFormatter(new ValueFormatter() {
                            @Override
                            public String getFormattedValue(float value) {
                                // Each series with points replaces the formatter, so x labels come
                                // from the last such series built. The modulo wraps larger values: with 5 labels, value 6
                                // shows labels[1].
                                return labels[(int) value % labels.length];
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The series name becomes this set's legend label.
                LineDataSet set = new LineDataSet(entries, (lineDataList.get(i).getName()));
                // Color.parseColor throws IllegalArgumentException for a string it cannot read,
                // and the outer handler catches it.
                set.setColor(Color.parseColor(sColor));
                set.setLineWidth(2.5f);
                // Circles are off, so the circle colour and radius below show only if circle
                // drawing is turned back on.
                set.setDrawCircles(false);
                set.setCircleColor(Color.parseColor(sColor));
                set.setCircleRadius(5f);
                set.setFillColor(Color.WHITE);
                // Cubic Bezier mode draws a smoothed curve through the points instead of straight
                // segments.
                set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                // Values are hidden, so the value text size and colour below have no visible
                // effect while this is false.
                set.setDrawValues(false);
                set.setValueTextSize(10f);
                set.setValueTextColor(mContext.getResources().getColor(R.color.colorValmetraNavyblue));
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                lineData.addDataSet(set);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lineData;
    }

    public interface IChartClickCallback {
        // triggers when item in the list is selected
        void onChartItemClick(int childPosition, int groupPosition);
    }


}
