/*
 * Holds one promotion entry built from string fields, together with its picture URLs, each signed
 * with a key, and a flag for whether its picture has loaded.
 */
package tj.avera.danke.models;

import tj.avera.danke.classes.Helpers;

public class PromoIndex {
    private int num;
    private int id;
    private Integer department_id;
    private String title;
    private String content;
    private String link;

    private String apiUrl;
    private String departmentApiUrl;
    /**
     * Starts false; callers set it once the picture has been loaded.
     */
    private boolean picture_loaded = false;

    // Constructor
    public PromoIndex(String id, String department_id,
                      String title, String content, String link) {
        // id must be numeric text, or parseInt throws NumberFormatException.
        this.id = Integer.parseInt(id);

        // A missing, empty or "null" department leaves department_id null, which is why it is an
        // Integer.
        if (department_id != null && !department_id.equals("") && !department_id.equals("null"))
            this.department_id = Integer.parseInt(department_id);

        this.title = title;
        this.content = content;
        this.link = link;
    }

    public void setApiUrl(String _apiUrl) {
        // The key is computed over the given URL and joined with an ampersand, so the URL passed
        // in must already have a query string.
        this.apiUrl = _apiUrl + "&key=" + Helpers.generateSecureApiKey(_apiUrl);
    }

    public void setDepartmentApiUrl(String _departmentApiUrl) {
        this.departmentApiUrl = _departmentApiUrl + "&key=" + Helpers.generateSecureApiKey(_departmentApiUrl);
    }

    public boolean getPicture_loaded() {
        return picture_loaded;
    }

    public void setPicture_loaded(boolean picture_loaded) {
        this.picture_loaded = picture_loaded;
    }

    // Getter methods for dept info

    public Integer getDepartmentID() {
        return department_id;
    }

    // Getter methods for url information
    public String getApiUrl() {
        return apiUrl;
    }

    public String getDepartmentApiUrl() {
        return departmentApiUrl;
    }

    // Getter methods for promo information
    public int getNum() {
        return num;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }
}
