/*
 * Holds one location fix: coordinates, accuracy, altitude, speed and bearing as numbers, plus
 * building, floor, address and region details as strings. A model is made either empty, through
 * the no-argument constructor and setters, or through the nested Builder. Builder.build copies its
 * own fields into a new model through those same setters. The class is Parcelable, so it can
 * travel in Intents and Bundles. writeToParcel flattens all twenty-two fields in a fixed order,
 * and CREATOR rebuilds an instance through the protected Parcel constructor, which reads them back
 * in that same order.
 */
package com.norvarel.cydarex.lib.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Values are stored as given, with no range or null checks, so a latitude of 200.0 is kept. Only
 * latitude, longitude and city have getters; the other fields can be read back only through
 * toString or a parcel.
 */
public class MapLocationModel implements Parcelable {

    //纬度，单位：度
    private double latitude;

    //经度，单位：度
    private double longitude;

    //精度,单位米
    private float accuracy;

    //高度，单位米
    private double altitude;
    /**
     * Speed and bearing carry no unit in this class; they are stored and parcelled unchanged.
     */
    private float speed;
    private float bearing;

    //楼层设备标识 profiler
    private String buildingId;

    //楼层名称
    private String floor;

    //地址，为地址标识符
    private String address;

    //国家信息
    private String country;
    //省信息
    private String province;
    //城市信息
    private String city;
    //城区信息
    private String district;
    //街道信息
    private String street;
    //街道门牌号信息
    private String streetNum;
    //城市编码
    private String cityCode;
    //地区编码
    private String adCode;
    //POI信息
    private String poiName;
    //当前定位点的AOI信息
    private String aoiName;

    //GPS星数情况
    private String gpsStatus;

    //该定位结果对应的定位类型
    private String locationType;

    //定位描述
    private String locationDetail;

    /**
     * 缺省属性信息
     */
    public MapLocationModel() {
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Setters overwrite without checking; build relies on them to fill each new model, so any
     * check added to a setter would also apply to every built model.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Returns the stored city string, which stays null until setCity, or a builder's withCity
     * followed by build, supplies one.
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public void setGpsStatus(String gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    /**
     * Numbers print in Java's default form and strings in single quotes, so an unset string shows
     * as 'null', for example city='null'. The output is meant for logs; nothing in this class
     * parses it.
     */
    @Override
    public String toString() {
        return "MapLocationModel{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", accuracy=" + accuracy +
                ", altitude=" + altitude +
                ", speed=" + speed +
                ", bearing=" + bearing +
                ", buildingId='" + buildingId + '\'' +
                ", floor='" + floor + '\'' +
                ", address='" + address + '\'' +
                ", country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", street='" + street + '\'' +
                ", streetNum='" + streetNum + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", adCode='" + adCode + '\'' +
                ", poiName='" + poiName + '\'' +
                ", aoiName='" + aoiName + '\'' +
                ", gpsStatus='" + gpsStatus + '\'' +
                ", locationType='" + locationType + '\'' +
                ", locationDetail='" + locationDetail + '\'' +
                '}';
    }

    /**
     * Each call returns a fresh Builder whose fields start at 0, 0.0f or null, the same defaults
     * as an empty model.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Mirrors every field of the model. Each with-method stores its argument and returns the same
     * builder, so calls can be chained. A second call for the same field overwrites the first.
     * Nothing is checked before or during build.
     */
    public static class Builder {
        //纬度，单位：度
        private double latitude;

        //经度，单位：度
        private double longitude;

        //精度,单位米
        private float accuracy;

        //高度，单位米
        private double altitude;
        private float speed;
        private float bearing;

        //楼层设备标识 profiler
        private String buildingId;

        //楼层名称
        private String floor;

        //地址，为地址标识符
        private String address;

        //国家信息
        private String country;
        //省信息
        private String province;
        //城市信息
        private String city;
        //城区信息
        private String district;
        //街道信息
        private String street;
        //街道门牌号信息
        private String streetNum;
        //城市编码
        private String cityCode;
        //地区编码
        private String adCode;
        //POI信息
        private String poiName;
        //当前定位点的AOI信息
        private String aoiName;

        //GPS星数情况
        private String gpsStatus;

        //该定位结果对应的定位类型
        private String locationType;

        //定位描述
        private String locationDetail;

        public Builder withLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder withLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder withAccuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder withAltitude(double altitude) {
            this.altitude = altitude;
            return this;
        }

        public Builder withSpeed(float speed) {
            this.speed = speed;
            return this;
        }

        public Builder withBearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public Builder withBuildingId(String buildingId) {
            this.buildingId = buildingId;
            return this;
        }

        public Builder withFloor(String floor) {
            this.floor = floor;
            return this;
        }

        public Builder withAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder withCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder withProvince(String province) {
            this.province = province;
            return this;
        }

        public Builder withCity(String city) {
            this.city = city;
            return this;
        }

        public Builder withDistrict(String district) {
            this.district = district;
            return this;
        }

        public Builder withStreet(String street) {
            this.street = street;
            return this;
        }

        public Builder withStreetNum(String streetNum) {
            this.streetNum = streetNum;
            return this;
        }

        public Builder withCityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        public Builder withAdCode(String adCode) {
            this.adCode = adCode;
            return this;
        }

        public Builder withPoiName(String poiName) {
            this.poiName = poiName;
            return this;
        }

        public Builder withAoiName(String aoiName) {
            this.aoiName = aoiName;
            return this;
        }

        public Builder withLocationType(String locationType) {
            this.locationType = locationType;
            return this;
        }

        public Builder withLocationDetail(String locationDetail) {
            this.locationDetail = locationDetail;
            return this;
        }

        /**
         * Creates a new model on every call and copies all builder fields into it. One builder can
         * therefore produce several models, and later with-calls never change a model already
         * built. Fields never set arrive at their defaults: a builder given only latitude 31.2
         * yields longitude 0.0, accuracy 0.0f and null strings.
         */
        public MapLocationModel build() {
            MapLocationModel mapLocationModel = new MapLocationModel();
            mapLocationModel.setLatitude(latitude);
            mapLocationModel.setLongitude(longitude);
            mapLocationModel.setAccuracy(accuracy);
            //高度，单位米
            mapLocationModel.setAltitude(altitude);
            mapLocationModel.setSpeed(speed);
            mapLocationModel.setBearing(bearing);

            //楼层设备标识 profiler
            mapLocationModel.setBuildingId(buildingId);

            //楼层名称
            mapLocationModel.setFloor(floor);

            //地址，为地址标识符
            mapLocationModel.setAddress(address);

            //国家信息
            mapLocationModel.setCountry(country);
            //省信息
            mapLocationModel.setProvince(province);
            //城市信息
            mapLocationModel.setCity(city);
            //城区信息
            mapLocationModel.setDistrict(district);
            //街道信息
            mapLocationModel.setStreet(street);
            //街道门牌号信息
            mapLocationModel.setStreetNum(streetNum);
            //城市编码
            mapLocationModel.setCityCode(cityCode);
            //地区编码
            mapLocationModel.setAdCode(adCode);
            //POI信息
            mapLocationModel.setPoiName(poiName);
            //当前定位点的AOI信息
            mapLocationModel.setAoiName(aoiName);

            //GPS星数情况
            mapLocationModel.setGpsStatus(gpsStatus);

            //该定位结果对应的定位类型
            mapLocationModel.setLocationType(locationType);

            //定位描述
            mapLocationModel.setLocationDetail(locationDetail);
            return mapLocationModel;
        }
    }

    /**
     * Returning 0 states that none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six numbers (double, double, float, double, float, float) and then sixteen strings,
     * in field order; flags are not used. For a model with latitude 31.2 and city "X", the parcel
     * holds 31.2 first and "X" as the sixth string. writeString accepts null, so unset strings
     * come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeFloat(this.accuracy);
        dest.writeDouble(this.altitude);
        dest.writeFloat(this.speed);
        dest.writeFloat(this.bearing);
        // The strings follow the numbers, and each writeString has a matching readString at the
        // same position in the Parcel constructor.
        dest.writeString(this.buildingId);
        dest.writeString(this.floor);
        dest.writeString(this.address);
        dest.writeString(this.country);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.street);
        dest.writeString(this.streetNum);
        dest.writeString(this.cityCode);
        dest.writeString(this.adCode);
        dest.writeString(this.poiName);
        dest.writeString(this.aoiName);
        dest.writeString(this.gpsStatus);
        dest.writeString(this.locationType);
        dest.writeString(this.locationDetail);
    }

    /**
     * Must read exactly the types and order that writeToParcel writes, because a Parcel stores no
     * field names. Reading accuracy with readDouble instead of readFloat would shift every later
     * value. A field added to the class must go in at the same position in both methods. The
     * constructor is protected, so subclasses can call it from their own Parcel constructors,
     * while other code goes through CREATOR.
     */
    protected MapLocationModel(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.accuracy = in.readFloat();
        this.altitude = in.readDouble();
        this.speed = in.readFloat();
        this.bearing = in.readFloat();
        this.buildingId = in.readString();
        this.floor = in.readString();
        this.address = in.readString();
        this.country = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.street = in.readString();
        this.streetNum = in.readString();
        this.cityCode = in.readString();
        this.adCode = in.readString();
        this.poiName = in.readString();
        this.aoiName = in.readString();
        this.gpsStatus = in.readString();
        this.locationType = in.readString();
        this.locationDetail = in.readString();
    }

    /**
     * Android looks up this public static field by name when unparcelling the type. newArray
     * returns an array of the given size filled with null.
     */
    public static final Parcelable.Creator<MapLocationModel> CREATOR = new Parcelable.Creator<MapLocationModel>() {
        @Override
        public MapLocationModel createFromParcel(Parcel source) {
            // Each call builds a new, independent model, reading from the parcel's current
            // position.
            return new MapLocationModel(source);
        }

        @Override
        public MapLocationModel[] newArray(int size) {
            return new MapLocationModel[size];
        }
    };
}
