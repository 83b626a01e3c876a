/*
 * initListView must be called with an activity to build the header of category buttons, since the
 * constructor adds none. Clicking a button highlights it, resets the others and passes its index,
 * as a string, to the listener.
 */
package com.alnetia.comic.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alnetia.comic.R;
import com.alnetia.comic.trd.pullview.PullToRefreshListView;

/**
 * The category list: a header holds one button per R.array.classify_desc entry, whose index is
 * the category id passed to the listener.
 */
public class CategoryListView extends PullToRefreshListView implements View.OnClickListener {

    public interface onCategoryClickListener {
        void onCategoryClick(String category_id);
    }

    private onCategoryClickListener mCategoryClickListener;
    private LinearLayout mCategories;

    public CategoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCategoryClickListener(onCategoryClickListener listener) {
        mCategoryClickListener = listener;
    }

    public void initListView(Activity activity) {
        HorizontalScrollView header = new HorizontalScrollView(activity);
        mCategories = new LinearLayout(activity);
        String[] names = activity.getResources().getStringArray(R.array.classify_desc);
        for (int i = 0; i < names.length; i++) {
            Button button = new Button(activity);
            button.setText(names[i]);
            // The tag holds the array index as a string; for example, the third entry passes "2".
            button.setTag(String.valueOf(i));
            button.setOnClickListener(this);
            mCategories.addView(button);
        }
        header.addView(mCategories);
        // The header takes position 0 in the list's adapter positions, ahead of any rows.
        addHeaderView(header);
    }

    @Override
    public void onClick(View view) {
        // Every button is visited, so only the clicked one stays selected and orange, and all the
        // others return to the text colour.
        for (int i = 0; i < mCategories.getChildCount(); i++) {
            Button button = (Button) mCategories.getChildAt(i);
            button.setSelected(button == view);
            button.setTextColor(getResources().getColor(button == view ? R.color.orange : R.color.text));
        }
        if (mCategoryClickListener != null) {
            mCategoryClickListener.onCategoryClick((String) view.getTag());
        }
    }
}
