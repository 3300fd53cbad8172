package com.valnerio.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header and footer rows that span its full width. Add them before setAdapter.
 * Each such row is its first cell, widened to the grid's width, followed by empty cells; the
 * last data row is filled up with empty cells. These cells are not items (not clickable), so
 * without headers the positions of clicks are the positions in the data list.
 */
public class GridViewWithHeaderFooter extends GridView {

    private final ArrayList<View> headers = new ArrayList<View>();
    private final ArrayList<View> footers = new ArrayList<View>();

    public GridViewWithHeaderFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headers.add(fullWidthRow(view));
    }

    public void addFooterView(View view) {
        footers.add(fullWidthRow(view));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new HeaderFooterAdapter(adapter));
    }

    private View fullWidthRow(View view) {
        FrameLayout row = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                GridViewWithHeaderFooter grid = GridViewWithHeaderFooter.this;
                // Until the grid is measured its width is 0.
                int width = Math.max(0, grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight());
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        row.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * An empty cell as tall as the cell before it in its row, since GridView starts the next row
     * below the last cell of a row.
     */
    private View emptyCell() {
        return new View(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                GridViewWithHeaderFooter grid = GridViewWithHeaderFooter.this;
                int index = grid.indexOfChild(this);
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                        index > 0 ? grid.getChildAt(index - 1).getMeasuredHeight() : 0);
            }
        };
    }

    private class HeaderFooterAdapter extends BaseAdapter {

        private final ListAdapter adapter;

        HeaderFooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        private int columns() {
            // Before the first measure GridView reports no column count.
            return Math.max(1, getNumColumns());
        }

        /** Data position of a grid position; out of 0..count-1 for header, footer and empty cells. */
        private int dataPosition(int position) {
            return position - headers.size() * columns();
        }

        private boolean isData(int position) {
            int data = dataPosition(position);
            return data >= 0 && data < adapter.getCount();
        }

        private int dataCells() {
            return (adapter.getCount() + columns() - 1) / columns() * columns();
        }

        @Override
        public int getCount() {
            return (headers.size() + footers.size()) * columns() + dataCells();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return isData(position) && adapter.isEnabled(dataPosition(position));
        }

        @Override
        public Object getItem(int position) {
            return isData(position) ? adapter.getItem(dataPosition(position)) : null;
        }

        @Override
        public long getItemId(int position) {
            return isData(position) ? adapter.getItemId(dataPosition(position)) : -1;
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return isData(position) ? adapter.getItemViewType(dataPosition(position)) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int data = dataPosition(position);
            if (isData(position)) {
                return adapter.getView(data, convertView, parent);
            }
            if (data % columns() == 0) {
                if (data < 0) {
                    return headers.get(position / columns());
                }
                if (data >= dataCells()) {
                    return footers.get((data - dataCells()) / columns());
                }
            }
            return emptyCell();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
