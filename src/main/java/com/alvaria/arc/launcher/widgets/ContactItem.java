package com.alvaria.arc.launcher.widgets;

/**
 * Plain holder for a contact's id, number, name and address; the id is an int, while the
 * favourites loader reads contact ids as long. Saved notes use it too: the id holds NOTES_SEQ,
 * and content and date hold the note's text and date.
 */
public class ContactItem {
    int contactId;
    String number;
    String name;
    String address;
    String content;
    String date;
    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMessage() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
