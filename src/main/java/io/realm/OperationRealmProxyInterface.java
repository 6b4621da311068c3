/*
 * Lists one get and set pair per stored field of a Realm operation record: ids, buyer email,
 * origin and final destination ids, reserved seats per leg, status, amounts, a link and the
 * purchase date. Realm's proxy classes implement these accessors to read and write the record's
 * fields in the database.
 */
package io.realm;

import com.fenrelix.android.payment.main.dto.Reserved;

public interface OperationRealmProxyInterface {
    public Long realmGet$operationId();
    public void realmSet$operationId(Long value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public Long realmGet$origin();
    public void realmSet$origin(Long value);
    public Long realmGet$finalDestination();
    public void realmSet$finalDestination(Long value);
    /**
     * Reserved seats are held as RealmLists of Reserved objects, one list per leg.
     */
    public RealmList<Reserved> realmGet$reservedSeatsGo();
    public void realmSet$reservedSeatsGo(RealmList<Reserved> value);
    public RealmList<Reserved> realmGet$reservedSeatsBack();
    public void realmSet$reservedSeatsBack(RealmList<Reserved> value);
    public String realmGet$status();
    public void realmSet$status(String value);
    /**
     * The amounts are primitive doubles and cannot be null, unlike the boxed Long ids above.
     */
    public double realmGet$totalValue();
    public void realmSet$totalValue(double value);
    public double realmGet$ticketValue();
    public void realmSet$ticketValue(double value);
    public double realmGet$rateValue();
    public void realmSet$rateValue(double value);
    public double realmGet$confirmedValue();
    public void realmSet$confirmedValue(double value);
    public double realmGet$interestValue();
    public void realmSet$interestValue(double value);
    public double realmGet$interestPercentage();
    public void realmSet$interestPercentage(double value);
    public double realmGet$insurance();
    public void realmSet$insurance(double value);
    public String realmGet$easyBoardLink();
    public void realmSet$easyBoardLink(String value);
    public String realmGet$purchaseDate();
    public void realmSet$purchaseDate(String value);
}
