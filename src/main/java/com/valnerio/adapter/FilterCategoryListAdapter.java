/*
 * Shows product categories as expandable groups, with their sub-categories as checkable children,
 * for a filter screen. Check state lives in flagarrayList, one boolean array per group with one
 * entry per sub-category, so it survives row recycling. getChildView reads it, the shared child
 * click listener writes it, and getSelectedCategories turns it into a comma-separated id string.
 * indicator holds one expanded flag per group for the arrow image. getGroupView installs collapse
 * and expand listeners on the list that keep indicator in step and leave only one group open.
 */
package com.valnerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnerio.BaseActivity;
import com.valnerio.R;
import com.valnerio.datamodels.ProductCategoryData;
import com.valnerio.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter Class for Filter Screen Category List
 * 
 * 
 */
public class FilterCategoryListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<ProductCategoryData> data;
	private LayoutInflater inflater = null;

	/**
	 * Holds whichever flag array was built last; each array is also added to flagarrayList, which
	 * is what the other methods read.
	 */
	private boolean flag[] = null;
	GroupViewHolder gHolder = null;
	int expandedgroup = -1;
	private List<ProductCategoryData> dataSub;
	private ExpandableListView listview;
	/**
	 * Entry i belongs to group i of data, so both lists must be rebuilt together whenever data
	 * changes.
	 */
	private ArrayList<boolean[]> flagarrayList;
	boolean indicator[];
	BaseActivity fragment;

	/**
	 * Builds one flag array per group, with one false flag per sub-category. The indicator array
	 * holds one entry per group. Groups with a null list get an empty flag array, so flag indexes
	 * match group positions.
	 */
	public FilterCategoryListAdapter(Context context,
			LayoutInflater inflater,
			ArrayList<ProductCategoryData> data,
			ExpandableListView listView,BaseActivity actvity) {
		this.inflater = inflater;
		this.context = context;
		this.data = data;
		this.listview = listView;

		flagarrayList = new ArrayList<boolean[]>();

		// With null or empty data, indicator stays null and flagarrayList stays empty.
		if (data != null && data.size() > 0) {
			indicator = new boolean[data.size()];
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).getSubCategoryList() != null) {
					flag = new boolean[data.get(i).getSubCategoryList().size()];
					for (int j = 0; j < data.get(i).getSubCategoryList().size(); j++) {
						flag[j] = false;
					}
					flagarrayList.add(flag);
				} else {
					flagarrayList.add(new boolean[0]);
				}

			}
		}	
		fragment=actvity;
	}// end of constructor

	@Override
	public ProductCategoryData getChild(int groupPosition, int childPosititon) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	/**
	 * Replaces the data and rebuilds indicator with group 0 marked expanded. New flag arrays
	 * replace the existing ones in flagarrayList.
	 */
	public void notifyDataSetChanged(ArrayList<ProductCategoryData> data1){
		data=data1;
		flagarrayList.clear();
		if (data != null && data.size() > 0) {
			indicator = new boolean[data.size()];
			// With three groups this gives {true, false, false}, so group 0's arrow starts
			// pointing up.
			indicator[0] = true;
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).getSubCategoryList() != null) {
					flag = new boolean[data.get(i).getSubCategoryList().size()];
					for (int j = 0; j < data.get(i).getSubCategoryList().size(); j++) {
						flag[j] = false;
					}
					flagarrayList.add(flag);
				} else {
					flagarrayList.add(new boolean[0]);
				}

			}
		}
		// Calls the base no-argument version so the list redraws from the new data and the fresh
		// all-false flags.
		notifyDataSetChanged();
	}

	/**
	 * One row per sub-category. A null list gives 0.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		System.out.println("Group position :: "+groupPosition);
		int cc = 0;
		if (data.get(groupPosition).getSubCategoryList() == null) {
			cc = 0;
		} else {
			cc = data.get(groupPosition).getSubCategoryList().size();
		}
		return cc;
	}

	// onClick Listener Defined for child
	private View.OnClickListener childClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The content description holds "group:child", written by getChildView; for example
			// "1:3" parses to group 1, child 3.
			String str = v.getContentDescription().toString();
			ViewHolder vHolder = (ViewHolder) v.getTag();
			int groupPosition = Integer.parseInt(str.split(":")[0]);
			int childgroupPosition = Integer.parseInt(str.split(":")[1]);
			// The checkbox itself is made non-clickable in getChildView, so a tap anywhere on the
			// row toggles it here, and the new state is then written into that group's flag array.
			if (vHolder.checkboxSubCategory.isChecked() == true) {
				vHolder.checkboxSubCategory.setChecked(false);
			} else {
				vHolder.checkboxSubCategory.setChecked(true);
			}

			if ((vHolder.checkboxSubCategory.isChecked() == true)) {
				boolean[] b = flagarrayList.get(groupPosition);
				b[childgroupPosition] = true;
				flagarrayList.set(groupPosition, b);

			} else {
				boolean[] b = flagarrayList.get(groupPosition);
				b[childgroupPosition] = false;
				flagarrayList.set(groupPosition, b);
			}

		}

	};

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		System.out.println("group position :: " + groupPosition);

		// A group with a null sub-category list reports zero children, so this lookup is only
		// reached for groups that have a list.
		final String childText = data.get(groupPosition).getSubCategoryList()
				.get(childPosition).getName();

		View child = convertView;
		ViewHolder vHolder = null;
		if (convertView == null) {

			child = inflater.inflate(R.layout.filter_sub_category_list_row,
					null);

			vHolder = new ViewHolder();
			Utility.overrideFonts(context, child);
			vHolder.textviewSubCatName = (TextView) child
					.findViewById(R.id.subCategoryName);
			vHolder.checkboxSubCategory = (CheckBox) child
					.findViewById(R.id.subCategoryCheckBox);
			child.setTag(vHolder);
			convertView = child;
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		vHolder.textviewSubCatName.setText(childText);
		// Clearing the change listener before setChecked keeps the restored state from firing a
		// callback, and the non-clickable box lets taps reach the row's click listener.
		vHolder.checkboxSubCategory.setClickable(false);
		vHolder.checkboxSubCategory.setOnCheckedChangeListener(null);
		boolean f[] = flagarrayList.get(groupPosition);
		vHolder.checkboxSubCategory.setChecked(f[childPosition]);
		// One listener instance serves every child row, so the position it needs travels in the
		// content description and the holder in the tag.
		String str = groupPosition + ":" + childPosition;

		convertView.setContentDescription(str);
		convertView.setOnClickListener(childClickListener);
		convertView.setTag(vHolder);
		return child;
	}

	@Override
	public ProductCategoryData getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return data.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		dataSub = data.get(groupPosition).getSubCategoryList();
		String headerTitle = data.get(groupPosition).getName();
		System.out.println(data.get(groupPosition).getName()+" :: "+data.get(groupPosition).getCategory_id());

		View vG = convertView;
		if (convertView == null) {
			vG = inflater.inflate(R.layout.filter_main_category_list_row, null);
			gHolder = new GroupViewHolder();
			gHolder.groupName = (TextView)vG.findViewById(R.id.maincategory_name);
			gHolder.groupIndicatior = (ImageView)vG.findViewById(R.id.maincategory_headerimage);
			gHolder.groupIcon = (ImageView)vG.findViewById(R.id.maincategory_categoryIcon);
			vG.setTag(gHolder);
		} else {
			gHolder = (GroupViewHolder) convertView
					.getTag();
		}
		gHolder.groupName.setText(headerTitle);
		gHolder.groupName.setTextColor(context.getResources().getColor(R.color.slider_color));
		
		/*
		 * Updating category icons
		 */
		if(headerTitle.equalsIgnoreCase("Indian Food")){
			// Icons are chosen by case-insensitive title match; a title outside these five sets no
			// icon, and a recycled group view keeps the icon it showed before.
			gHolder.groupIcon.setImageResource(R.drawable.filter_indian_food_icon);
		}
		else if(headerTitle.equalsIgnoreCase("World Cuisines")){
			gHolder.groupIcon.setImageResource(R.drawable.filter_world_cuisines_icon);
		}
		else if(headerTitle.equalsIgnoreCase("Desserts")){
			gHolder.groupIcon.setImageResource(R.drawable.filter_dessert_icon);
		}
		
		else if(headerTitle.equalsIgnoreCase("Side Dishes")){
			gHolder.groupIcon.setImageResource(R.drawable.filter_side_doshes_icon);
		}
		
		else if(headerTitle.equalsIgnoreCase("Get Healthy")){
			gHolder.groupIcon.setImageResource(R.drawable.filter_get_healthy_icon);
		}
		
		// A false flag shows the down arrow and a true flag shows the up arrow, so indicator must
		// follow every expand and collapse.
		if(!indicator[groupPosition]){
			gHolder.groupIndicatior.setImageResource(R.drawable.arrow_down);
		}else{
			gHolder.groupIndicatior.setImageResource(R.drawable.arrow_up);
		}
		
		vG.setTag(gHolder);
		// These listeners are set again on every group bind; each call replaces the previous one,
		// so only one of each is active on the list.
		listview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				indicator[groupPosition] = false;
			}
		});
		
		/*
		 * [Listener for group expand: collapses all other groups]
		 */		
		listview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {			
			@Override
			public void onGroupExpand(int groupPosition) {
				// Every other group is collapsed and marked false. For example, expanding group 2
				// of 4 gives {false, false, true, false}. The expanded group is marked true unless
				// it equals expandedgroup and is not group 0.
				for (int i = 0; i < getGroupCount(); i++) {
					if (i != groupPosition){
						listview.collapseGroup(i);
						indicator[i] = false;
					}else{
						if(expandedgroup==groupPosition && groupPosition!=0){
							indicator[i] = false;
						}else{
							indicator[i] = true;
						}
					}
				}
			}
		});
		
		
		return vG;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Walks the flags group by group and appends each checked sub-category's id followed by a
	 * comma. Checked ids 12 and 40 give "12,40,", with the trailing comma kept, and nothing
	 * checked gives an empty string.
	 */
	public String getSelectedCategories() {
		String id = "";

		if (flagarrayList != null && flagarrayList.size() > 0) {
			for (int i = 0; i < flagarrayList.size(); i++) {
				boolean b[] = flagarrayList.get(i);
				for (int j = 0; j < b.length; j++) {
					if (b[j] == true) {
						System.out
								.println("id :: "
										+ data.get(i).getSubCategoryList()
												.get(j).getCategory_id());
						id = id
								+ data.get(i).getSubCategoryList().get(j)
										.getCategory_id() + ",";
					}
				}
			}
		} 
		return id;
	}

	private class GroupViewHolder {
		TextView groupName;
		ImageView groupIndicatior, groupIcon;
		LinearLayout mParentLayout;
	}

	private class ViewHolder {
		TextView textviewSubCatName;
		CheckBox checkboxSubCategory;
		LinearLayout mParentLayout;
	}
}
