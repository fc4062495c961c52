/*
 * LiteOrm entity mapped to the table TestModuleLcq; id is the auto-increment primary key, so the
 * database assigns it on insert, while age, name and the string list key are plain fields with
 * getters and setters.
 */
package com.selnolin.ugcustomsketchpadlib.component.note;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.ArrayList;

@Table("TestModuleLcq")
public class TestModule {

    public String age;
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;
    public ArrayList<String> key;

    public String name;

    public String getAge() {
        return age;
    }

    public int getId() {
        return id;
    }

    public ArrayList<String> getKey() {
        return key;
    }

    public String getName() {
        return name;
    }


    public void setAge(String age) {
        this.age = age;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey(ArrayList<String> key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }
}
