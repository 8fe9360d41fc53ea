/*
 * Supplies the news-flash pages for a ViewPager, one page per NewsModel in the held list. Each
 * page is inflated on demand in instantiateItem, added to the pager container and returned as its
 * own key. isViewFromObject compares views against that key, and destroyItem removes the view when
 * the pager discards the page. Taps on a page go back through IItemClickCallback with the page
 * index and its item. SetData only swaps the list reference, so the caller must still call
 * notifyDataSetChanged for the pager to redraw.
 */
package com.valmetra.mtm.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.valmetra.mtm.R;
import com.valmetra.mtm.home.model.NewsModel;

import java.util.ArrayList;

public class NewsFlashAdapter extends PagerAdapter {

    private String TAG = NewsFlashAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<NewsModel> newsModelArrayList;
    private IItemClickCallback mItemClickCallback;

    public interface IItemClickCallback {
        void onNewsItemClick(int position, NewsModel mData);
    }

    public NewsFlashAdapter(Context context, ArrayList<NewsModel> mNewsModelArrayList, IItemClickCallback mItemClickCallback) {
        this.context = context;
        this.newsModelArrayList = mNewsModelArrayList;
        this.mItemClickCallback = mItemClickCallback;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list without notifying. Because getItemPosition returns POSITION_NONE, a later
     * notifyDataSetChanged makes the pager drop and rebuild every page from the new list.
     */
    public void SetData(ArrayList<NewsModel> mNewsModelArrayList) {
        this.newsModelArrayList = mNewsModelArrayList;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the adapter can exist before any data arrives.
        int totalCount = 0;
        if (newsModelArrayList != null) {
            totalCount = newsModelArrayList.size();
        }
        return totalCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View swipeLayout = inflater.inflate(R.layout.row_news, container, false);

        TextView txtNewsTitle = (TextView) swipeLayout.findViewById(R.id.txt_newsTitle);
        TextView txtNewsDesc = (TextView) swipeLayout.findViewById(R.id.txt_newsDesc);
        TextView txtCompanyName = (TextView) swipeLayout.findViewById(R.id.txt_companyName);
        LinearLayout llParent = (LinearLayout) swipeLayout.findViewById(R.id.llParent);

        // If position is outside the current list, the exception is printed and the inflated view
        // is returned without having been added to the container.
        try {
            txtNewsTitle.setText(newsModelArrayList.get(position).getNewsTitle());
            txtNewsDesc.setText(newsModelArrayList.get(position).getDescription());

            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the list field at tap time, so after SetData a tap reports the item at
                    // that index in whichever list is current.
                    mItemClickCallback.onNewsItemClick(position, newsModelArrayList.get(position));
                }
            });

            container.addView(swipeLayout, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return swipeLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so equality of view and key is
        // enough to match them.
        return view.equals(object);
    }
}
