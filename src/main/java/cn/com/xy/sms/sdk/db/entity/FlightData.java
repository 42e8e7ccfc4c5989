/*
 * Holds one flight read from a ticket message plus its check result. Its public fields are filled
 * directly; FlightDataManager sets only those stored in tb_flight_data.
 */
package cn.com.xy.sms.sdk.db.entity;

/** A flight taken from a ticket SMS, and the result of checking it (tb_flight_data). */
public class FlightData implements IDataItem {
    public String md5;
    public String airLine;
    public String flightNum;
    public String flightDate;
    public String departCity;
    public String arriveCity;
    public String phoneList;
    public int isCancelled;
    public int checkStatus;
    public long checkTime;
    public String resultJson;
    public String result;
    public String airlinePhone;
    public String phoneResult;
    public String flightResult;
    public String flyStatus;

    @Override
    public String toString() {
        // Shows only the flight number, date, route and check status, leaving out the stored JSON.
        return "FlightData{" + flightNum + " " + flightDate + " " + departCity + "-" + arriveCity
                + " status=" + checkStatus + "}";
    }
}
