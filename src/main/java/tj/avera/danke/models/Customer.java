/*
 * Holds one customer's id, email and address parts. The id is fixed at construction, while the
 * other fields start null and are filled through setters, as the login and express-order queries
 * do from the server's reply.
 */
package tj.avera.danke.models;

public class Customer {
    final String TAG = "Customer";

    /**
     * No setter exists for id, so a different customer needs a new object.
     */
    private int id;
    private String email, city, street, building, apartment;

    public Customer(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getApartment() {
        return apartment;
    }

    public void setApartment(String apartment) {
        this.apartment = apartment;
    }
}
