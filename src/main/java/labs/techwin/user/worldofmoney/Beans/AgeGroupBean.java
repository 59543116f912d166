/*
 * Plain holder for one age group's id, name and age text, each kept as a String.
 */
package labs.techwin.user.worldofmoney.Beans;

public class AgeGroupBean {
    private String group_id, group_name, age;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
