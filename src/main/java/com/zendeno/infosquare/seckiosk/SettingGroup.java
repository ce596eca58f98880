/*
 * Plain record for one entry of a settings list: its position, name, description, a type code, two
 * icon values and a checked state.
 */
package com.zendeno.infosquare.seckiosk;

public class SettingGroup {
    public int index;
    public String GroupName;
    public String GroupDescription;
    public int GroupType;
    public int lefticon;
    public int righticon;
    public boolean isChecked;

    /**
     * Leaves isChecked false; the seven-argument constructor sets it explicitly.
     */
    public SettingGroup(int index, String grpName,
                        String grpDescription, int grouptype, int licon, int ricon) {
        isChecked = false;
        this.index = index;
        this.GroupName = grpName;
        this.GroupDescription = grpDescription;
        this.GroupType = grouptype;
        this.lefticon = licon;
        this.righticon = ricon;

    }

    public SettingGroup(int index, String grpName,
                        String grpDescription, int grouptype, int licon, int ricon, boolean ischecked) {
        this.index = index;
        this.GroupName = grpName;
        this.GroupDescription = grpDescription;
        this.GroupType = grouptype;
        this.lefticon = licon;
        this.righticon = ricon;
        isChecked = ischecked;

    }
}
