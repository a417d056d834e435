/*
 * Holds one feed item as Gson builds it from the server's JSON. Each field takes the value of the
 * JSON key with its exact name, and keys missing from the reply keep the Java defaults, 0 or null.
 * The item also moves between screens as a Parcelable, and the tests show it handed to the detail
 * screens in the "car" extra.
 */
package app.com.asn.zapreligiao.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of the feed, filled by Gson from the server's JSON under these field names.
 */
public class Car implements Parcelable {

    /**
     * Renaming a field breaks the Gson mapping for that key unless the JSON key changes too.
     */
    private long id;
    private String model;
    private String brand;
    private String cat;
    private String urlPhoto;
    private int idt;
    private int gif;
    /**
     * The counters (cliques, liked, feliz, triste, the per-app sends and downloads) are the totals
     * the server sent with the item, and the screens display them.
     */
    private int cliques;
    private String data;
    private String video;
    private String description;
    private int whatsapp;
    private int instagram;
    private int liked;
    private String size;
    private int facebook;
    private int downloads;
    private int twitter;
    private int feliz;
    private int triste;
    private String duration;
    private int category;

    public Car() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field needs the same change in both methods, or every later field is read from the wrong
     * bytes.
     */
    protected Car(Parcel in) {
        id = in.readLong();
        model = in.readString();
        brand = in.readString();
        cat = in.readString();
        urlPhoto = in.readString();
        idt = in.readInt();
        gif = in.readInt();
        cliques = in.readInt();
        data = in.readString();
        video = in.readString();
        description = in.readString();
        whatsapp = in.readInt();
        instagram = in.readInt();
        liked = in.readInt();
        size = in.readString();
        facebook = in.readInt();
        downloads = in.readInt();
        twitter = in.readInt();
        feliz = in.readInt();
        triste = in.readInt();
        duration = in.readString();
        category = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive the round trip, because Parcel.writeString records null and
        // readString returns it.
        dest.writeLong(id);
        dest.writeString(model);
        dest.writeString(brand);
        dest.writeString(cat);
        dest.writeString(urlPhoto);
        dest.writeInt(idt);
        dest.writeInt(gif);
        dest.writeInt(cliques);
        dest.writeString(data);
        dest.writeString(video);
        dest.writeString(description);
        dest.writeInt(whatsapp);
        dest.writeInt(instagram);
        dest.writeInt(liked);
        dest.writeString(size);
        dest.writeInt(facebook);
        dest.writeInt(downloads);
        dest.writeInt(twitter);
        dest.writeInt(feliz);
        dest.writeInt(triste);
        dest.writeString(duration);
        dest.writeInt(category);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this factory by the exact name CREATOR when it rebuilds a Car from an Intent
     * extra.
     */
    public static final Creator<Car> CREATOR = new Creator<Car>() {
        @Override
        public Car createFromParcel(Parcel in) {
            return new Car(in);
        }

        @Override
        public Car[] newArray(int size) {
            return new Car[size];
        }
    };

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public String getModel() { return model; }

    public String getBrand() { return brand; }

    public String getCat() { return cat; }

    public String getUrlPhoto() { return urlPhoto; }

    public int getIdt() { return idt; }

    public int getGif() { return gif; }

    public int getCliques() { return cliques; }

    public String getData() { return data; }

    public String getVideo() { return video; }

    public String getDescription() { return description; }

    public int getWhatsapp() { return whatsapp; }

    public int getInstagram() { return instagram; }

    public int getLiked() { return liked; }

    public String getSize() { return size; }

    public int getFacebook() { return facebook; }

    public int getDownloads() { return downloads; }

    public int getTwitter() { return twitter; }

    public int getFeliz() { return feliz; }

    public int getTriste() { return triste; }

    public String getDuration() { return duration; }

    public void setCategory(int category) { this.category = category; }
}
