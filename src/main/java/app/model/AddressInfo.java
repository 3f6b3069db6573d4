/*
 * Plain holder for an address line, city and postal code as public strings.
 */
package app.model;

public class AddressInfo {
    public String addressLine;
    public String city;
    public String postalCode;
}
