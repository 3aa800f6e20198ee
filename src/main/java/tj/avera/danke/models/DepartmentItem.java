/*
 * Binds one Department to the views of a list row. The constructor keeps the activity and the
 * department, and updateViews stores the row's views and then fills them. Name and type come from
 * the department, the rating is generated, and when the department reports a picture an
 * asynchronous image load starts through the activity's ImageFromURL task. Min order total,
 * delivery fee and delivery time are filled only through their setters.
 */
package tj.avera.danke.models;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.retrofit.models.Department;

public class DepartmentItem {
    final String TAG = this.getClass().getName();
    private Department department;
    private TextView txtName, txtType, txtDeliveryTime, txtMinOrderTotal, txtDeliveryFee;
    private ImageView imgDepartment;
    private RatingBar ratingBar;
    MainActivity mainActivity;

    public DepartmentItem(MainActivity mainActivity, Department department) {
        this.mainActivity = mainActivity;
        this.department = department;
    }

    public void updateViews(TextView txtName, TextView txtType, TextView txtMinOrderTotal, TextView txtDeliveryFee, TextView txtDeliveryTime, ImageView imgDepartment, RatingBar ratingBar) {
        this.txtName = txtName;
        this.txtType = txtType;
        this.txtMinOrderTotal = txtMinOrderTotal;
        this.txtDeliveryFee = txtDeliveryFee;
        this.txtDeliveryTime = txtDeliveryTime;
        this.imgDepartment = imgDepartment;
        this.ratingBar = ratingBar;

        setViewsData();
    }

    /**
     * With a null department no view is touched, so the row keeps whatever it showed before.
     */
    private void setViewsData() {
        if (department != null) {
            setTxtName(department.getName());
            setTxtType(department.getTypeName());
            // The rating does not come from the department: a draw in [0, 5) below 3 is replaced
            // by 3 plus a fresh draw in [0, 1), so the result falls in [3, 5). For example, 1.2
            // becomes 3 + 0.7 = 3.7, while 4.1 stays 4.1.
            double rand = Math.random() * 5;

            if (rand < 3) {
                rand = 3 + Math.random();
            }

            ratingBar.setRating((float) rand);

            // getPicture yields a Boolean, so it is null-checked before being unboxed in the
            // second test.
            if (getDepartment().getPicture() != null && getDepartment().getPicture()) {
                String currentUrl = mainActivity.departmentAPI_picture_URL + String.valueOf(getDepartment().getId());
                // The key is computed over the URL without its query string, so the key parameter
                // must be appended last.
                currentUrl += "?key=" + Helpers.generateSecureApiKey(currentUrl);
                MainActivity.ImageFromURL run = new MainActivity.ImageFromURL(mainActivity);
                run.SetVariables("DEPARTMENT_ITEM", imgDepartment, currentUrl, getDepartment().getId());
                run.setDepartment(getDepartment());
                run.execute();
            }
        }
    }
    public Department getDepartment() {
        return this.department;
    }

    /**
     * Each setter writes straight into a stored view, so updateViews must have been called first.
     */
    public void setTxtName(String txt) {
        txtName.setText(txt);
    }
    public void setTxtType(String txt) {
        txtType.setText(txt);
    }
    public void setTxtMinOrderTotal(String txt) {
        txtMinOrderTotal.setText(txt);
    }
    public void setTxtDeliveryFee(String txt) {
        txtDeliveryFee.setText(txt);
    }
    public void setTxtDeliveryTime(String txt) {
        txtDeliveryTime.setText(txt);
    }

}
