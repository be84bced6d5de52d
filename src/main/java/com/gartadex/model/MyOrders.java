/*
 * Order record that can pass between activities as a Parcelable: writeToParcel writes all sixteen
 * fields as strings and the Parcel constructor reads them back in the same order. Gson fills a new
 * instance from server JSON through the no-argument constructor, as RouteActivity does with the
 * selectOrderInfo reply. TwoDaysModel.Orders subclasses it.
 */
package com.gartadex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MyOrders implements Parcelable {

    private String orderId;
    private String customerName;
    private String customerMobile;
    private String patternType;
    private String filghtNumber;
    private String useTime;
    private String price;
    private String duseLocationDetailAddress;
    private String auseLocationDetailAddress;
    /**
     * Coordinates are kept as strings; callers must parse them before use.
     */
    private String duseLocationLongitude;
    private String duseLocationLatitude;
    private String auseLocationLongitude;
    private String auseLocationLatitude;
    /**
     * RouteActivity reads this as step code "1" to "4"; any other value shows the trip as ended.
     */
    private String orderDriverStatus;
    private String orderDriverFlag;
    private String ctripOrderStatus;

    /**
     * Used by Gson and by code that builds an empty order; every field starts null.
     */
    public MyOrders() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; because all are strings, a
     * swap would silently move values between fields.
     */
    protected MyOrders(Parcel in) {
        orderId = in.readString();
        customerName = in.readString();
        customerMobile = in.readString();
        patternType = in.readString();
        filghtNumber = in.readString();
        useTime = in.readString();
        price = in.readString();
        duseLocationDetailAddress = in.readString();
        auseLocationDetailAddress = in.readString();
        duseLocationLongitude = in.readString();
        duseLocationLatitude = in.readString();
        auseLocationLongitude = in.readString();
        auseLocationLatitude = in.readString();
        orderDriverStatus = in.readString();
        orderDriverFlag = in.readString();
        ctripOrderStatus = in.readString();
    }

    /**
     * Android looks this field up by the exact name CREATOR when unparcelling, so it must stay
     * public, static and final.
     */
    public static final Creator<MyOrders> CREATOR = new Creator<MyOrders>() {
        @Override
        public MyOrders createFromParcel(Parcel in) {
            return new MyOrders(in);
        }

        @Override
        public MyOrders[] newArray(int size) {
            return new MyOrders[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be added both here and in the Parcel constructor at the same position,
        // or every later field is misread.
        dest.writeString(orderId);
        dest.writeString(customerName);
        dest.writeString(customerMobile);
        dest.writeString(patternType);
        dest.writeString(filghtNumber);
        dest.writeString(useTime);
        dest.writeString(price);
        dest.writeString(duseLocationDetailAddress);
        dest.writeString(auseLocationDetailAddress);
        dest.writeString(duseLocationLongitude);
        dest.writeString(duseLocationLatitude);
        dest.writeString(auseLocationLongitude);
        dest.writeString(auseLocationLatitude);
        dest.writeString(orderDriverStatus);
        dest.writeString(orderDriverFlag);
        dest.writeString(ctripOrderStatus);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public String getPatternType() {
        return patternType;
    }

    public String getFilghtNumber() {
        return filghtNumber;
    }

    public String getUseTime() {
        return useTime;
    }

    public String getPrice() {
        return price;
    }

    public String getDuseLocationDetailAddress() {
        return duseLocationDetailAddress;
    }

    public String getAuseLocationDetailAddress() {
        return auseLocationDetailAddress;
    }

    public String getDuseLocationLongitude() {
        return duseLocationLongitude;
    }

    public String getDuseLocationLatitude() {
        return duseLocationLatitude;
    }

    public String getAuseLocationLongitude() {
        return auseLocationLongitude;
    }

    public String getAuseLocationLatitude() {
        return auseLocationLatitude;
    }

    public String getOrderDriverStatus() {
        return orderDriverStatus;
    }

    public String getOrderDriverFlag() {
        return orderDriverFlag;
    }

    public String getCtripOrderStatus() {
        return ctripOrderStatus;
    }
}
