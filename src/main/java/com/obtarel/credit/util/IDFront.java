package com.obtarel.credit.util;

/** The front side of an ID card as the recognition answers it (JSON names). */
public class IDFront {
    private String name, gender, nation, address, id_card_number;

    public String getName() { return name; }
    public String getGender() { return gender; }
    public String getNation() { return nation; }
    public String getAddress() { return address; }
    public String getId_card_number() { return id_card_number; }
}
