/*
 * Holds app-wide shared state in one lazily created instance: catalogue and location lists, cart
 * and checkout choices, vendor details, policy texts and order-time limits. getInstance creates
 * the instance on first use and returns the same object afterwards. Callers read and replace
 * fields either directly, since every field is public, or through getter and setter pairs that
 * only return or assign the field. Nothing is copied, so a list obtained from a getter is the same
 * object every other caller sees. No method here loads or clears data; each field keeps whatever
 * was last assigned until it is replaced or setmInstance swaps the whole instance.
 */
package com.valnerio.networkmgr;

import com.valnerio.datamodels.Address;
import com.valnerio.datamodels.Cart;
import com.valnerio.datamodels.CartListing;
import com.valnerio.datamodels.City;
import com.valnerio.datamodels.Country;
import com.valnerio.datamodels.HomeMenu;
import com.valnerio.datamodels.InformationData;
import com.valnerio.datamodels.PartyPageListing;
import com.valnerio.datamodels.PaymentMethod;
import com.valnerio.datamodels.ProductCategoryData;
import com.valnerio.datamodels.ProductData;
import com.valnerio.datamodels.ProductListing;
import com.valnerio.datamodels.SearchLocation;
import com.valnerio.datamodels.ShippingMethod;
import com.valnerio.datamodels.Vendor;
import com.valnerio.datamodels.VendorListing;
import com.valnerio.datamodels.Zone;

import java.util.ArrayList;

import org.json.JSONObject;

public class InformationStorage {

    /**
     * Public and static, so any code can read or overwrite the shared instance directly without
     * going through getInstance.
     */
    public static InformationStorage mInstance = null;
    /**
     * Most list fields start as null, which means not yet assigned; callers must null-check them
     * before iterating.
     */
    public ArrayList<ProductCategoryData> mProductCategoryList = null;
    public ArrayList<Country> mCountrtyList = null;
    public ArrayList<Zone> mZoneList = null;
    public ArrayList<City> mCityList = null;
    public Address mSelectedAddress = null;
    /**
     * This list and mCartList are the only two lists created at construction, so callers can add
     * to them before any setter has run.
     */
    public ArrayList<ProductData> mSelectedProductList = new ArrayList<ProductData>();
    public String mPckageName = "";
    public ArrayList<Cart> mCartList = new ArrayList<Cart>();
    public ArrayList<ShippingMethod> mShippingMethodList = null;
    public ArrayList<PaymentMethod> mPaymentMethodList = null;
    /**
     * String fields start as "" rather than null, so an unset value reads as empty text.
     */
    public String mDeliveryAddress = "";
    public CartListing mCartListing = null;
    public String mPaymentMethod = "";
    public Vendor mChefDetailInfo = null;
    /**
     * Stays false until setmChefOfMonth or a direct assignment changes it.
     */
    public boolean mChefOfMonth = false;
    /**
     * Has no initializer, so it is null until assigned.
     */
    public ProductListing mRecentProductListing;
    public String mChefName = "";
    public VendorListing mChefOfTheMonthListing = null;
    public String mLastSelectedProductChefId = "";
    public ArrayList<Vendor> mVendorList = null;
    public String mAmoutToPay = "";
    public JSONObject mCitrusCustomerinfo = null;
    /**
     * Numeric fields start at 0, so an unset value cannot be told apart from a real zero.
     */
    public int mTotalVendor = 0;
    public Vendor chefOfMonthData=null;
    public ProductData seasonalSpecialListing=null;
    public ArrayList<SearchLocation> searchLocationList=null;
    /**
     * Held as text, while minOrderTime is an int; comparing the two needs a conversion by the
     * caller.
     */
    public String maxOrderTime = "";
    public ArrayList<HomeMenu> homeMenuList=null;
    public String ipAddress = "";
    /**
     * Three fields in one declaration; each starts null and has its own getter and setter.
     */
    public InformationData privacyPolicyData=null, cancellationPolicyData=null, termConditionData=null;
    public int minOrderTime=0;

    public String couponCode = "";
    public PaymentMethod selectedPaymentMethod = null;
    public PartyPageListing partyPageListing=null;
    /**
     * Stored separately from mCartList, and nothing here keeps the two in step; code that changes
     * the cart must update this total as well.
     */
    public int cartTotal=0;

    /**
     * Creates the instance on the first call and returns that same object on later calls, unless
     * setmInstance has replaced it.
     */
    public static InformationStorage getInstance() {
        if (mInstance == null) {
            mInstance = new InformationStorage();
        }
        return mInstance;
    }

    /**
     * Unlike getInstance, this never creates an instance, so it returns null before the first
     * getInstance call or after setmInstance(null).
     */
    public static InformationStorage getmInstance() {
        return mInstance;
    }

    /**
     * Replaces the shared instance. Passing null makes the next getInstance build a fresh object
     * with all defaults, which resets every field at once.
     */
    public static void setmInstance(InformationStorage mInstance) {
        InformationStorage.mInstance = mInstance;
    }

    public ArrayList<ProductCategoryData> getmProductCategoryList() {
        return mProductCategoryList;
    }

    public void setmProductCategoryList(
            ArrayList<ProductCategoryData> mProductCategoryList) {
        // Stores the caller's list itself, not a copy, so later changes to that list show through
        // this field.
        this.mProductCategoryList = mProductCategoryList;
    }

    public ArrayList<Country> getmCountrtyList() {
        return mCountrtyList;
    }

    public void setmCountrtyList(ArrayList<Country> mCountrtyList) {
        this.mCountrtyList = mCountrtyList;
    }

    public Address getmSelectedAddress() {
        return mSelectedAddress;
    }

    public void setmSelectedAddress(Address mSelectedAddress) {
        this.mSelectedAddress = mSelectedAddress;
    }

    public ArrayList<ProductData> getmSelectedProductList() {
        return mSelectedProductList;
    }

    public void setmSelectedProductList(
            ArrayList<ProductData> mSelectedProductList) {
        // Passing null replaces the empty default, after which readers must null-check this list
        // too.
        this.mSelectedProductList = mSelectedProductList;
    }

    public String getmPckageName() {
        return mPckageName;
    }

    public void setmPckageName(String mPckageName) {
        this.mPckageName = mPckageName;
    }

    public ArrayList<Cart> getmCartList() {
        return mCartList;
    }

    public void setmCartList(ArrayList<Cart> mCartList) {
        // Swaps in a different list; code still holding the old list keeps that one, which no
        // longer reflects the stored cart.
        this.mCartList = mCartList;
    }

    public ArrayList<ShippingMethod> getmShippingMethodList() {
        return mShippingMethodList;
    }

    public void setmShippingMethodList(
            ArrayList<ShippingMethod> mShippingMethodList) {
        this.mShippingMethodList = mShippingMethodList;
    }

    public ArrayList<PaymentMethod> getmPaymentMethodList() {
        return mPaymentMethodList;
    }

    public void setmPaymentMethodList(ArrayList<PaymentMethod> mPaymentMethodList) {
        this.mPaymentMethodList = mPaymentMethodList;
    }

    public String getmDeliveryAddress() {
        return mDeliveryAddress;
    }

    public void setmDeliveryAddress(String mDeliveryAddress) {
        this.mDeliveryAddress = mDeliveryAddress;
    }

    public CartListing getmCartListing() {
        return mCartListing;
    }

    public void setmCartListing(CartListing mCartListing) {
        this.mCartListing = mCartListing;
    }

    public String getmPaymentMethod() {
        return mPaymentMethod;
    }

    public void setmPaymentMethod(String mPaymentMethod) {
        this.mPaymentMethod = mPaymentMethod;
    }

    public Vendor getmChefDetailInfo() {
        return mChefDetailInfo;
    }

    public void setmChefDetailInfo(Vendor mChefDetailInfo) {
        this.mChefDetailInfo = mChefDetailInfo;
    }

    public boolean ismChefOfMonth() {
        return mChefOfMonth;
    }

    public void setmChefOfMonth(boolean mChefOfMonth) {
        this.mChefOfMonth = mChefOfMonth;
    }


    public ProductListing getmRecentProductListing() {
        return mRecentProductListing;
    }

    public void setmRecentProductListing(ProductListing mRecentProductListing) {
        this.mRecentProductListing = mRecentProductListing;
    }


    public String getmChefName() {
        return mChefName;
    }

    public void setmChefName(String mChefName) {
        this.mChefName = mChefName;
    }

    public VendorListing getmChefOfTheMonthListing() {
        return mChefOfTheMonthListing;
    }

    public void setmChefOfTheMonthListing(
            VendorListing mChefOfTheMonthListing) {
        this.mChefOfTheMonthListing = mChefOfTheMonthListing;
    }

    public String getmLastSelectedProductChefId() {
        return mLastSelectedProductChefId;
    }

    public void setmLastSelectedProductChefId(String mLastSelectedProductChefId) {
        this.mLastSelectedProductChefId = mLastSelectedProductChefId;
    }

    public ArrayList<Vendor> getmVendorList() {
        return mVendorList;
    }

    public void setmVendorList(ArrayList<Vendor> mVendorList) {
        this.mVendorList = mVendorList;
    }

    public Vendor getChefOfMonthData() {
        return chefOfMonthData;
    }

    public void setChefOfMonthData(Vendor chefOfMonthData) {
        this.chefOfMonthData = chefOfMonthData;
    }

    public String getmAmoutToPay() {
        return mAmoutToPay;
    }

    public void setmAmoutToPay(String mAmoutToPay) {
        this.mAmoutToPay = mAmoutToPay;
    }

    public JSONObject getmCitrusCustomerinfo() {
        return mCitrusCustomerinfo;
    }

    public void setmCitrusCustomerinfo(JSONObject mCitrusCustomerinfo) {
        // Stores the JSONObject reference, so editing the object later through either reference
        // changes what every reader sees.
        this.mCitrusCustomerinfo = mCitrusCustomerinfo;
    }

    public int getmTotalVendor() {
        return mTotalVendor;
    }

    public void setmTotalVendor(int mTotalVendor) {
        // Accepts any int; no check against the size of mVendorList is made.
        this.mTotalVendor = mTotalVendor;
    }

    public ProductData getSeasonalSpecialListing() {
        return seasonalSpecialListing;
    }

    public void setSeasonalSpecialListing(ProductData seasonalSpecialListing) {
        this.seasonalSpecialListing = seasonalSpecialListing;
    }

    public ArrayList<SearchLocation> getSearchLocationList() {
        return searchLocationList;
    }

    public void setSearchLocationList(
            ArrayList<SearchLocation> searchLocationList) {
        this.searchLocationList = searchLocationList;
    }

    public String getMaxOrderTime() {
        return maxOrderTime;
    }

    public void setMaxOrderTime(String maxOrderTime) {
        this.maxOrderTime = maxOrderTime;
    }

    public ArrayList<HomeMenu> getHomeMenuList() {
        return homeMenuList;
    }

    public void setHomeMenuList(ArrayList<HomeMenu> homeMenuList) {
        this.homeMenuList = homeMenuList;
    }

    public ArrayList<Zone> getmZoneList() {
        return mZoneList;
    }

    public void setmZoneList(ArrayList<Zone> mZoneList) {
        this.mZoneList = mZoneList;
    }

    public ArrayList<City> getmCityList() {
        return mCityList;
    }

    public void setmCityList(ArrayList<City> mCityList) {
        this.mCityList = mCityList;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public InformationData getPrivacyPolicyData() {
        return privacyPolicyData;
    }

    public void setPrivacyPolicyData(InformationData privacyPolicyData) {
        this.privacyPolicyData = privacyPolicyData;
    }

    public InformationData getCancellationPolicyData() {
        return cancellationPolicyData;
    }

    public void setCancellationPolicyData(InformationData cancellationPolicyData) {
        this.cancellationPolicyData = cancellationPolicyData;
    }

    public InformationData getTermConditionData() {
        return termConditionData;
    }

    public void setTermConditionData(InformationData termConditionData) {
        this.termConditionData = termConditionData;
    }

    public int getMinOrderTime() {
        return minOrderTime;
    }

    public void setMinOrderTime(int minOrderTime) {
        // Assigned as given, with no comparison against maxOrderTime.
        this.minOrderTime = minOrderTime;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public PaymentMethod getSelectedPaymentMethod() {
        return selectedPaymentMethod;
    }

    public void setSelectedPaymentMethod(PaymentMethod selectedPaymentMethod) {
        // Kept separately from the String mPaymentMethod and from mPaymentMethodList; setting one
        // does not update the others.
        this.selectedPaymentMethod = selectedPaymentMethod;
    }

    public PartyPageListing getPartyPageListing() {
        return partyPageListing;
    }

    public void setPartyPageListing(PartyPageListing partyPageListing) {
        this.partyPageListing = partyPageListing;
    }

    public int getCartTotal() {
        return cartTotal;
    }

    public void setCartTotal(int cartTotal) {
        // Only assigns the value; the total is not recalculated from mCartList.
        this.cartTotal = cartTotal;
    }
}
