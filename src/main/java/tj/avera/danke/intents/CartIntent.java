/*
 * Moves a fixed set of ids, codes, names and a password through an Android Parcel: writeToParcel
 * flattens the fields, and CREATOR rebuilds an instance through the Parcel constructor, which
 * reads them back in the same order.
 */
package tj.avera.danke.intents;

import android.os.Parcel;
import android.os.Parcelable;

import tj.avera.danke.retrofit.models.Product;

public class CartIntent implements Parcelable {
    private int id, access_role_id;
    private String login, code, barcode, firstName, middleName, lastName, password;

    /**
     * The framework calls this raw Creator when unparcelling; newArray only allocates the array,
     * and its slots start null.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public CartIntent createFromParcel(Parcel in) {
            return new CartIntent(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new CartIntent[size];
        }
    };

    public CartIntent(Product product) {

    }

    public CartIntent(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the parcel format, and readFromParcel must read the same types in
        // the same order (lastName before middleName, for example). Reordering either side shifts
        // every later value into the wrong field.
        dest.writeInt(id);
        dest.writeString(login);
        dest.writeString(code);
        dest.writeString(barcode);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(middleName);
        dest.writeString(password);
        dest.writeInt(access_role_id);
    }

    public void readFromParcel(Parcel in) {
        id = in.readInt();
        login = in.readString();
        code = in.readString();
        barcode = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        middleName = in.readString();
        password = in.readString();
        access_role_id = in.readInt();
    }
}
