/*
 * Shows a food menu screen. A category group's subcategories appear in a horizontal gallery, and
 * the chosen subcategory's products fill a grid, loaded page by page from a web service. The
 * category tree comes from the locally stored "cuisine" setup entry, parsed once in onCreate.
 * manageCategoryProducts then picks a group, binds its subcategories and starts a fetch of page 1
 * for the first one. Fetching runs in the static nested GetDefaultProductList task, which reads
 * and writes the activity's static fields, so the product list, adapter, grid and current category
 * name are shared between the activity and the task. An empty or null product list tells the task
 * to build a fresh adapter; otherwise fetched products are appended, which is how loadMore adds
 * later pages.
 */
package com.valnerio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnerio.adapter.CategoryProductListAdapter;
import com.valnerio.adapter.SubcategoryGalleryAdapter;
import com.valnerio.datamodels.ProductCategoryData;
import com.valnerio.datamodels.ProductData;
import com.valnerio.datamodels.ProductListing;
import com.valnerio.dbmanager.SetupTable;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.parser.CategoryProductListParser;
import com.valnerio.parser.ProductCategoryParser;
import com.valnerio.utils.GridViewWithHeaderFooter;
import com.valnerio.utils.HorizontalListView;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the category tabs, the popup toggle, back and cart buttons itself; grid and
 * gallery clicks use anonymous listeners set in initUI.
 */
public class FoodMenuActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Static so the static nested task can reach the activity; set to this in onCreate and passed
	 * to dialogs and analytics.
	 */
	static BaseActivity act;
	private static final String TAG = FoodMenuActivity.class.getSimpleName();
	private static Context mContext;
	private static Intent mIntent;
	private static GridViewWithHeaderFooter mProductListView;
	private Gallery catGallery;
	private TextView mTitleTextView;
	private HorizontalListView mSubCategoryListView;
	private EditText editTextSearch;
	private LinearLayout mCatTabLayout;
	LinearLayout linearlayout_popup;
	private LinearLayout mIndianTab, mInternationalTab, mDessertTab, mCondimentTab, mHealthFoodTab;
	private ImageView imgBack,popup_category;
	private static ImageButton mCartBtn;
	private static TextView mCartSizeTextView;
	static RelativeLayout mFooterLayout;
	
	/**
	 * Id and name of the subcategory whose products are shown; cat_id feeds every fetch and
	 * loadMore, and cat_name picks the loading text in onPreExecute.
	 */
	private static String cat_id = "",cat_name = "";
	/**
	 * Products shown in the grid. Null or empty means the next completed fetch replaces the
	 * adapter; non-empty means the fetched page is appended.
	 */
	static ArrayList<ProductData> mProductList;
	private ImageView mBabyFoodTab;
	private List<ProductCategoryData> mSubCategoryList;
	private SubcategoryGalleryAdapter subcatadapter = null;
	/**
	 * Grid adapter. refreshAdapter sets it to null, and onPreExecute treats null like a finished
	 * load and shows the dialog.
	 */
	static CategoryProductListAdapter productListAdapter;
	/**
	 * Result of the latest fetch, written on the background thread and read in onPostExecute.
	 */
	private static ProductListing mProductListing;
	private TextView mHeaderTitle;
	private ImageButton mHeaderTitleImage;
	static LayoutInflater inflater;
	static FoodMenuActivity fragment;
	static View footerview;
	static TextView emptyCartTextView;
	/**
	 * Product count passed to each newly built grid adapter; taken from the first subcategory of a
	 * group or from the tapped subcategory.
	 */
	static int total_products = 0;
	/**
	 * Index of the category group from the intent; the same indices 0 to 4 are used by the tabs in
	 * onClick.
	 */
	private int group;
	private final int CHEKED = 1;
	private final int UN_CHECKED = 0;
	Tracker t;
	FoodOrderingApp foodOrderingApp;
	String category = "";
	SetupTable setup = null;
	/**
	 * Category groups parsed from the stored "cuisine" setup entry; manageCategoryProducts indexes
	 * this list by group.
	 */
	ArrayList<ProductCategoryData> productCategoryList = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_menu_new);
		mContext = this;
		act = this;
		
		setup = new SetupTable(mContext);
		
		// The category tree is read from local setup storage, not the network, so the gallery can
		// be filled before any product fetch.
		String cuisineString = setup.getSetupInfo("cuisine");
		
		ProductCategoryParser parser = new ProductCategoryParser(null,mContext);
		productCategoryList = parser.getParsedCategoryData(cuisineString).getCategorylist();
		
		// Records one screen view with the app tracker each time the activity is created.
		foodOrderingApp = new FoodOrderingApp(); 
		t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
		t.setScreenName("Food List Screen");
		t.send(new HitBuilders.AppViewBuilder().build());
		category = "category_Food_List_Screen";
		
		mProductList = new ArrayList<ProductData>();
		// This first adapter is replaced once products arrive, because onCreate sets mProductList
		// to null before the first fetch.
		productListAdapter = new CategoryProductListAdapter(mContext, R.layout.food_menu_list_row, mProductList, act,total_products,false);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initUI();
		if(getIntent()!=null){
			group  = getIntent().getIntExtra("group", -1);
			// Defaults to -1 when absent; manageCategoryProducts overwrites it straight away with
			// the first subcategory's count.
			total_products = getIntent().getIntExtra("total_products", -1);
			// Clearing the reference makes the first fetch's onPostExecute take the null-list
			// branch and bind a new adapter to the grid.
			if (mProductList != null){
				mProductList = null;
				}
			manageCategoryProducts(group);
		}
		// Titles follow the group index; any other value leaves the layout's title text unchanged.
		if(group==0){
			((TextView)findViewById(R.id.textViewTitle)).setText(" Indian Food");
		}else if(group==1){
			((TextView)findViewById(R.id.textViewTitle)).setText(" World Cuisines");
		}else if(group==2){
			((TextView)findViewById(R.id.textViewTitle)).setText(" Deserts");
		}else if(group==3){
			((TextView)findViewById(R.id.textViewTitle)).setText(" Side Dishes");
		}else if(group==4){
			((TextView)findViewById(R.id.textViewTitle)).setText(" Get Healthy");
		}
	}
	
		/**
		 * Binds views and listeners. It must run after inflater is set in onCreate, since the grid
		 * footer is inflated here, and before manageCategoryProducts, which needs catGallery.
		 */
		private void initUI() {
			Log.d(TAG, "inside initUI()");
			
			mCartSizeTextView = (TextView) findViewById(R.id.secondryheader_cartsizetext);
			
			
			// Find cart icon
			mCartBtn = (ImageButton) findViewById(R.id.secondryheader_carticon);
			mCartBtn.setOnClickListener(this);
			
			//backbtn
			imgBack = (ImageView) findViewById(R.id.imageViewBack);
			imgBack.setOnClickListener(this);
			
			// Stored statically so the task can pass this activity to the adapters it builds.
			fragment = this;
			mTitleTextView = (TextView) findViewById(R.id.textViewTitle);
			
			catGallery = (Gallery) findViewById(R.id.gallery);
			
			// Initialize category tab layout
			mCatTabLayout = (LinearLayout) findViewById(R.id.foodmenu_cat_tablayout);
			
			linearlayout_popup = (LinearLayout) findViewById(R.id.linearlayout_popup);
			popup_category = (ImageView) findViewById(R.id.popup_category);
			// Initialize tab layout for Indian category buttons
			mIndianTab = (LinearLayout) findViewById(R.id.foodmenu_cat_indian);
			// Initialize tab layout for International category buttons
			mInternationalTab = (LinearLayout) findViewById(R.id.foodmenu_cat_international);
			// Initialize tab layout for Dessert category buttons
			mDessertTab = (LinearLayout) findViewById(R.id.foodmenu_cat_dessert);
			// Initialize tab layout for Condiment category buttons
			mCondimentTab = (LinearLayout) findViewById(R.id.foodmenu_cat_condiments);
			// Initialize tab layout for Health food category buttons
			mHealthFoodTab = (LinearLayout) findViewById(R.id.foodmenu_cat_healthfood);
			
			mIndianTab.setOnClickListener(this);
			mInternationalTab.setOnClickListener(this);
			mDessertTab.setOnClickListener(this);
			mCondimentTab.setOnClickListener(this);
			mHealthFoodTab.setOnClickListener(this);
			popup_category.setOnClickListener(this);
			// Tags 0 and 1 record whether the category popup counts as shown or hidden, and
			// onClick flips them. Starting at 0 means the first tap on the icon hides the popup
			// and stores 1.
			popup_category.setTag(0);
			
			// Find search EditText
			editTextSearch = (EditText) findViewById(R.id.editSearhProduct);
			
			mProductListView = (GridViewWithHeaderFooter) findViewById(R.id.foodMenulist);
			// The footer holds the load-more progress layout that showProgress toggles; it is
			// added before any adapter is set on the grid.
			footerview = inflater.inflate(R.layout.food_menu_list_footer, null);
			mProductListView.addFooterView(footerview);
			
			mFooterLayout = (RelativeLayout)footerview.findViewById(R.id.foodmenulistfooter_parentLayout);
			mProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// Opening a product also closes the category popup and marks it hidden.
					popup_category.setTag(1);
					linearlayout_popup.setVisibility(LinearLayout.GONE);
					Bundle bd = new Bundle();
					// position indexes mProductList directly, so the grid adapter must be backed
					// by that same list, as onPostExecute sets it up.
					bd.putSerializable("productDetail", mProductList.get(position));
					mIntent = new Intent(mContext, ProductDetailActivity.class);
					mIntent.putExtras(bd);
					startActivity(mIntent);
				}
			});
			
			catGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
			// Full alpha keeps unselected subcategories as visible as the selected one.
			catGallery.setUnselectedAlpha(1.0f);
			
			catGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					int curIndex = position;
					// Hands the tapped index to the gallery adapter's own notifyDataSetChanged
					// overload.
					subcatadapter.notifyDataSetChanged(curIndex);
					// Cleared so onPreExecute shows the full loading dialog for this new
					// subcategory.
					productListAdapter.isLoading = false;
					cat_id = String.valueOf(mSubCategoryList.get(curIndex).getCategory_id());
					cat_name = mSubCategoryList.get(curIndex).getName();
					if(mProductList!=null){
						// Empties the list and drops the adapter before the fetch, so the new
						// subcategory's first page replaces the old products instead of being
						// appended. total_products is set after this and before the task
						// completes, so the rebuilt adapter gets the tapped subcategory's count.
						refreshAdapter();
						total_products = mSubCategoryList.get(curIndex).getTotal_product();
					}
					// A newly tapped subcategory always starts at page 1.
					new GetDefaultProductList(cat_id,1).execute();
					
				}
			});
		}
		
		/**
		 * Clears the shared list, lets the adapter redraw empty, then nulls the adapter; this
		 * happens only when both list and adapter exist. Afterwards onPostExecute sees an empty
		 * list and builds a new adapter.
		 */
		private void refreshAdapter(){
			if(mProductList != null){
				
				if(productListAdapter!=null){
					mProductList.clear();
					productListAdapter.refreshAdapter(mProductList);
					productListAdapter = null;
				}
			}
		}
		@Override
		public void onStart() {
			super.onStart();
			// Reports the activity's start to the analytics library, paired with the stop report
			// in onStop.
			GoogleAnalytics.getInstance(mContext).reportActivityStart(act);
		}
		
		@Override
		public void onStop() {
			super.onStop();
			GoogleAnalytics.getInstance(mContext).reportActivityStop(act);
		}
		/**
		 * Switches the gallery to the subcategories of group grp and loads page 1 of its first
		 * subcategory. grp must be a valid index into productCategoryList and that group must have
		 * at least one subcategory, or get throws. For example, grp 2 binds the third group's
		 * subcategories, selects index 0 and fetches its products if online; offline, only a
		 * message dialog is shown and the grid keeps what it had.
		 */
		private void manageCategoryProducts(int grp){
		
			
			// Prints each group name and then the group count to standard output.
			for(int i = 0;i<productCategoryList.size();i++){
			System.out.println("category name :: "+productCategoryList.get(i).getName());
			}
			System.out.println("category size :: "+productCategoryList.size());
			mSubCategoryList = 	productCategoryList.get(grp).getSubCategoryList();		
			total_products = mSubCategoryList.get(0).getTotal_product();
			subcatadapter = new SubcategoryGalleryAdapter(act, 
					getLayoutInflater(), productCategoryList.get(grp).getSubCategoryList());
			catGallery.setAdapter(subcatadapter);
			// Selects the first subcategory so the gallery matches the cat_id set below.
			catGallery.setSelection(0,true);
			cat_id = String.valueOf(productCategoryList.get(grp).getSubCategoryList().get(0).getCategory_id());
			cat_name = productCategoryList.get(grp).getSubCategoryList().get(0).getName();
			if(Utility.isConnectiongToInternet(mContext)){
				new GetDefaultProductList(cat_id,1).execute();
			}
			else{
				Utility.showMessageDialog(mContext,"No internet connection, Please check your network.",act);
			}
		}
		
		@Override
		public void onResume() {
			super.onResume();
			// Clears any search text each time the screen comes back to the foreground.
			editTextSearch.setText("");
			// The badge shows the number of selected items, for example "3" for three items; with
			// none it goes INVISIBLE and keeps its space in the layout.
			if (InformationStorage.getInstance().getmSelectedProductList().size() > 0) {
				mCartSizeTextView.setVisibility(View.VISIBLE);
				mCartSizeTextView.setText(""
						+ InformationStorage.getInstance()
								.getmSelectedProductList().size());
			} else {
				mCartSizeTextView.setVisibility(View.INVISIBLE);
			}
		}

	@Override
	public void onClick(View v) {
		// Each category tab sets its title, hides the popup, empties the list and drops the
		// adapter, then loads group 0 to 4. Some tabs call manageCategoryProducts before clearing.
		// That order still works because the task's onPostExecute runs later on the main thread,
		// after this method returns, so it sees the emptied list and the null adapter.
		if (v == mIndianTab) {
			popup_category.setTag(1);
			linearlayout_popup.setVisibility(LinearLayout.GONE);
			mTitleTextView.setText(" Indian Cuisine");
			if(mProductList!=null){
				mProductList.clear();
			}
			refreshAdapter();
			manageCategoryProducts(0);
		} else if (v == mInternationalTab) {
			mTitleTextView.setText(" International Cuisine");
			popup_category.setTag(1);
			linearlayout_popup.setVisibility(LinearLayout.GONE);
			manageCategoryProducts(1);
			if(mProductList!=null){
				mProductList.clear();
			}
			refreshAdapter();
		} else if (v == mDessertTab) {
			mTitleTextView.setText(" Desert");
			popup_category.setTag(1);
			linearlayout_popup.setVisibility(LinearLayout.GONE);
			if(mProductList!=null){
				mProductList.clear();
			}
			refreshAdapter();
			manageCategoryProducts(2);
		} else if (v == mCondimentTab) {
			mTitleTextView.setText(" Side Dishes");
			popup_category.setTag(1);
			linearlayout_popup.setVisibility(LinearLayout.GONE);
			if(mProductList!=null){
				mProductList.clear();
			}
			manageCategoryProducts(3);
			refreshAdapter();
		} else if (v == mHealthFoodTab) {
			mTitleTextView.setText(" Get Healthy");
			popup_category.setTag(1);
			linearlayout_popup.setVisibility(LinearLayout.GONE);
			if(mProductList!=null){
				mProductList.clear();
			}
			manageCategoryProducts(4);
			refreshAdapter();
		} else if (v == mBabyFoodTab) {

		}else if (v == popup_category) {
			// Tag 1 means hidden, so tapping shows the popup and stores 0; any other tag hides it
			// and stores 1.
			int x = (Integer) popup_category.getTag();
			if(x==1){
				popup_category.setTag(0);
				linearlayout_popup.setVisibility(LinearLayout.VISIBLE);
			}
			else{
				popup_category.setTag(1);
				linearlayout_popup.setVisibility(LinearLayout.GONE);
			}
		} 
		else if (v == imgBack) {
			finish();
		} 
		else if (v == mCartBtn) {
			// The cart opens only when at least one product is selected, and this screen is then
			// finished so it leaves the back stack.
			if (InformationStorage.getInstance().getmSelectedProductList().size() > 0) {
				Intent mIntent = new Intent(mContext, CartActivity.class);
				startActivity(mIntent);
				finish();
			}
			else
			{
				Utility.showMessage(mContext, "Cart is empty");
			}
			
		} 
		
	}

	/**
	 * Fetches one page of products for a category id and merges it into the grid. Being static, it
	 * reaches all activity state through the activity's static fields, and each fetch overwrites
	 * the shared mProductListing.
	 */
	static class GetDefaultProductList extends AsyncTask<Void, Void, Void>
			implements DialogInterface.OnCancelListener {
		
		String Id = "";
		int page_num = 0;
		String dialogtext ;
		ProgressHUD mProgressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog appears only when no adapter exists or the adapter's isLoading is false.
			// When isLoading is true, no dialog is shown and the footer progress is the only
			// indicator.
			if(productListAdapter == null || !productListAdapter.isLoading){
				// The message is picked by the current cat_name, trimmed and compared ignoring
				// case, so " thai " matches THAI; names with no entry get the generic text below.
				if (cat_name.trim().equalsIgnoreCase("ACHAAR & CHUTNEY")) {
					dialogtext = "Spicy Lime & Mango Pickle and Wholesome Chutneys Available Here";
				}
				else if (cat_name.trim().equalsIgnoreCase("AWADHI")) {
					dialogtext = "Order Scrumptious Awadhi Cuisines Like Chicken Biryani, Mutton Korma & More";
				}
				else if (cat_name.trim().equalsIgnoreCase("BENGALI")) {
					dialogtext = "Enjoy Scrumptious Bengali Cuisines Made by Expert Indian Chefs";
				}
				else if (cat_name.trim().equalsIgnoreCase("BOHRI")) {
					dialogtext = "Get Fresh Bohri Foods Like Sheer Khurma, Kheema Pau and More";
				}
				else if (cat_name.trim().equalsIgnoreCase("CHAAT")) {
					dialogtext = "All the Goodness of Tasty & Spicy Chaat is Here to Satisfy your Appetite";
				}
				else if (cat_name.trim().equalsIgnoreCase("GOAN")) {
					dialogtext = "Get Goan Foods Like Fish Curry, Prawn Curry and More from Here";
				}
				else if (cat_name.trim().equalsIgnoreCase("HYDRABADI")) {
					dialogtext = "Order Hyderabadi Biryani, Dum Ka Keema and More Hyderabadi Food Delights ";
				}
				else if (cat_name.trim().equalsIgnoreCase("KASHMIRI")) {
					dialogtext = "Relish Traditional Kashmiri Dishes Like Mutton Roganjosh, Shahi Tukra and More";
				}
				else if (cat_name.trim().equalsIgnoreCase("NORTH INDIAN")) {
					dialogtext = "The Best Mouth-watering North Indian Delights for Food Enthusiasts";
				}
				else if (cat_name.trim().equalsIgnoreCase("RAJASTHANI")) {
					dialogtext = "Relish Royal Rajasthani Food Flavors Right in the Comfort of your Home";
				}
				else if (cat_name.trim().equalsIgnoreCase("REGIONAL")) {
					dialogtext = "Appetizing Khaman Dhokla, Murgh Masaledaar and More Regional Indian Dishes are Here..";
				}
				else if (cat_name.trim().equalsIgnoreCase("SOUTH INDIAN")) {
					dialogtext = "Delicious South Indian Cuisines Available to Satisfy your Appetite";
				}
				else if (cat_name.trim().equalsIgnoreCase("THALIS")) {
					dialogtext = "Satisfying your Appetite Made Easy Now with Rajasthani, Mughlai and Other Thalis";
				}
				else if (cat_name.trim().equalsIgnoreCase("BREADS & BAKED GOODS")) {
					dialogtext = "Get Classic Shepherd's Pie, Whole Wheat Breads, Tea Breads & More";
				}
				else if (cat_name.trim().equalsIgnoreCase("BURMESE")) {
					dialogtext = "Enjoy Mouth-watering Sebian Chicken, Manchurian, Sebian Mutton & More";
				}
				else if (cat_name.trim().equalsIgnoreCase("CHINESE")) {
					dialogtext = "Get Delicious Chinese Cuisines Like Chicken Fried Rice, Tampura Prawn Here";
				}
				else if (cat_name.trim().equalsIgnoreCase("EUROPEAN")) {
					dialogtext = "Get Apple Strudel, Quark Strudel, Linzertarte & More European Foods Here";
				}
				else if (cat_name.trim().equalsIgnoreCase("ITALIAN")) {
					dialogtext = "Fresh Italian Food like Roasted Yam, Bruschetta, Chicken Lasagne Available For You";
				}
				else if (cat_name.trim().equalsIgnoreCase("JAPANESE")) {
					dialogtext = "Tasty Japanese Food Like Sushi Platters, Tempura Prawns Sushi & More Available";
				}
				else if (cat_name.trim().equalsIgnoreCase("KOREAN")) {
					dialogtext = "Kimchi Chigae, Tangsuyuk, Chamchi Chigae & More Korean Cuisines Await you Here";
				}
				else if (cat_name.trim().equalsIgnoreCase("LEBANESE")) {
					dialogtext = "Rich-in-taste Lebanese Dishes Like Spinach Bolts, Crepes Suzette & More Available";
				}
				else if (cat_name.trim().equalsIgnoreCase("MEXICAN")) {
					dialogtext = "Get Mouth-watering Mexican Food like Nachos, Burritos and More From Here";
				}
				else if (cat_name.trim().equalsIgnoreCase("THAI")) {
					dialogtext = "Thai Fried Rice, Chicken Satey & More Delicious Varieties of Thai Food Are Here";
				}
				else if (cat_name.trim().equalsIgnoreCase("CAKES")) {
					dialogtext = "Order Appetizing Creamy Cakes Like Sponge Cake, Red Velvet Cake & More";
				}
				else if (cat_name.trim().equalsIgnoreCase("CHOCOLATES")) {
					dialogtext = "Mouth-watering Chocolates Like Nutty Bites, Cake Pops & More Available Here";
				}
				else if (cat_name.trim().equalsIgnoreCase("COOKIES")) {
					dialogtext = "Crunchy Almond Cookie, Honey And Oat Cookie & More Cookie Varieties Available";
				}
				else if (cat_name.trim().equalsIgnoreCase("CUPCAKES")) {
					dialogtext = "Order Simply Vanilla Cupcakes, Peanut Butter Cupcake & More From Here";
				}
				else if (cat_name.trim().equalsIgnoreCase("ICE CREAM AND GELATOS")) {
					dialogtext = "Get Chocolate Oreo Gelato, Coffee Cinnamon Gelato & Delicious Ice Creams Here";
				}
				else if (cat_name.trim().equalsIgnoreCase("INDIAN DESSERTA")) {
					dialogtext = "Relish Traditional Indian Desserts Like Kesar Rasmalai, Chandrakala, Gulab Jamun & More";
				}
				else if (cat_name.trim().equalsIgnoreCase("WESTERN DESSERTS")) {
					dialogtext = "Order Lemon Meringue Pie, Walnut Brownie, English Apple Pie & More Western Desserts";
				}
				else if (cat_name.trim().equalsIgnoreCase("DIPS")) {
					dialogtext = "Hummus, Garlic Butter, Chicken Liver Pate & Other Delicious Dips Available";
				}
				else if (cat_name.trim().equalsIgnoreCase("DRY FRUITS")) {
					dialogtext = "Order Wasabi Almonds, Roasted Salted Pistachios & More Healthy Dry Fruit Snacks";
				}
				else if (cat_name.trim().equalsIgnoreCase("JAMS_AND_PRESERVES")) {
					dialogtext = "Relish Masala Apple Jam, Pineapple And Papaya Jam & Other Healthier Jam Varieties";
				}
				else if (cat_name.trim().equalsIgnoreCase("SPICES")) {
					dialogtext = "Get Spices like Pudina Masala, Garam Masala in their Truest Flavors Here";
				}
				else if (cat_name.trim().equalsIgnoreCase("JUICES")) {
					dialogtext = "Enjoy Delicious Cold Pressed Juices Having Wholesome Goodness of Fresh Fruits";
				}
				else if (cat_name.trim().equalsIgnoreCase("SHARBAT & THANDAI")) {
					dialogtext = "Quench your Thirst with Bela, Khus, Kesar Sharbats and Special Thandais";
				}
				else if (cat_name.trim().equalsIgnoreCase("TEA & COFFEE")) {
					dialogtext = "Multiple Varieties of Black Tea, Green Tea and More Available for You";
				}
				else if (cat_name.trim().equalsIgnoreCase("SALADS")) {
					dialogtext = "Get Tasty & Nutritious Varieties of Green Salad, Mixed Salad & More";
				}
				else if (cat_name.trim().equalsIgnoreCase("DESSERT")) {
					dialogtext = "Caramel Custard, Muffins, Donuts, Cupcakes & More Tasty Desserts Available";
				}
				else if (cat_name.trim().equalsIgnoreCase("NUTS")) {
					dialogtext = "Tasty Nuts Like Roasted Salted Pistachios, Peppery Cashews & More Available";
				}
				else if (cat_name.trim().equalsIgnoreCase("ORGANIC FRUIT PUREES")) {
					dialogtext = "Order Well-flavored, Thick Purees Made From Fresh Organic Fruits for Babies";
				}
				else {
					dialogtext = "Loading food items...";
				}
				mProgressDialog = ProgressHUD.show(mContext,
						dialogtext, true, true,
						this);
				mProgressDialog.show();
			}

		}

		/**
		 * A non-empty Id is kept with the given page. An empty Id falls back to a fixed id, with
		 * page_num left at 0. Id is compared with equalsIgnoreCase, so it must not be null.
		 */
		public GetDefaultProductList(String Id, int page_num) {
			
			super();
			if(!Id.equalsIgnoreCase("")){
			this.Id = Id;
			this.page_num = page_num;
			System.out.println("page number :: "+page_num);
			System.out.println("Id :: "+Id);
			}
			else{
				// Fallback category when no id is given
				this.Id = "67";
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a background thread. The request address is built from Id, with page_num as
			// the pid query value, and the parsed result goes into the shared mProductListing for
			// onPostExecute.
			CategoryProductListParser loginParser = new CategoryProductListParser(
					"https://www.dishorder.example/api/v1/product/category/" + Id + "?pid=" + this.page_num, mContext);
			mProductListing = loginParser.getParseData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog exists only if onPreExecute created it.
			if (mProgressDialog != null)
				mProgressDialog.dismiss();

			if (mProductListing != null) {
				// On a reported error, the server's message is shown in a dialog and isLoading is
				// reset.
				if (mProductListing.isErrors()) {
					Utility.showMessageDialog(mContext, mProductListing.getMessage(), act);
					if (productListAdapter != null)
						productListAdapter.isLoading = false;
				} else {
					if (mProductListing.getPlist() != null
							&& mProductListing.getPlist().size() > 0) {
						// Null or empty means a first page: the fetched list becomes mProductList
						// and a new adapter, built with the current total_products, is bound to
						// the grid. Otherwise the page is appended, for example 20 shown plus 20
						// fetched gives 40, and the existing adapter is notified. Both paths hide
						// the footer and clear isLoading.
						if (mProductList == null || mProductList.size() == 0) {
							mProductList = mProductListing.getPlist();
							productListAdapter = new CategoryProductListAdapter(mContext,
									R.layout.food_menu_list_row, mProductList, fragment,total_products,false);
							mProductListView.setAdapter(productListAdapter);
							productListAdapter.isLoading = false;
							showProgress(0);
						} else {
							mProductList.addAll(mProductListing.getPlist());
							productListAdapter.notifyDataSetChanged();
							showProgress(0);
							productListAdapter.isLoading = false;
						}
					} else {
						// An empty page also shows this dialog, including an empty later page
						// requested through loadMore.
						Utility.showMessageDialog(mContext, "No product found for this category.", act);
						if (productListAdapter != null)
							productListAdapter.isLoading = false;
						showProgress(0);
					}
				}
			}

		}
		@Override
		public void onCancel(DialogInterface dialog) {
			
		}
	}

	/**
	 * Shows the footer progress and fetches page_number for the current cat_id. When mProductList
	 * already has items, onPostExecute appends the results.
	 */
	public void loadMore(int page_number) {
		showProgress(1);
		new GetDefaultProductList(cat_id,page_number).execute();
	}
	
	/**
	 * 1 shows the footer progress layout and 0 hides it with GONE; other values change nothing. It
	 * is static so the task can call it, and it needs initUI to have set mFooterLayout.
	 */
	public static void showProgress(int visibility){
		if(visibility==1){
			mFooterLayout.setVisibility(View.VISIBLE);
		}
		else if(visibility==0){
			mFooterLayout.setVisibility(View.GONE);
		}
		
	}
	}
