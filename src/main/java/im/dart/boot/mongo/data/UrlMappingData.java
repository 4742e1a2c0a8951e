/*
 * Describes one scanned endpoint: the handler bean, its Method and parameter types, and attributes
 * copied from the class-level and the method-level UrlMapping. of() fills these fields. The
 * component methods merge the class and method parts into the path, command number, title and mark
 * that ScanUrlMapping and callers of urlMappings use.
 */
package im.dart.boot.mongo.data;

import im.dart.boot.common.utils.Checker;
import im.dart.boot.common.utils.Convert;
import im.dart.boot.mongo.annotation.UrlMapping;

import java.lang.reflect.Method;

public class UrlMappingData {

    /**
     * The controller bean the method belongs to, kept so the method can be invoked on it.
     */
    private Object object;
    private Method method;
    private Class<?>[] parameterTypes;

    /**
     * The class-level fields keep null or 0 when the controller class has no UrlMapping.
     */
    private String clsValue;
    private UrlMapping.AuthType clsAuth;
    private short clsCmd = 0;
    private String clsTitle;
    private String clsMark;
    private int clsPower;

    private String value;
    private UrlMapping.AuthType auth;
    private short cmd;
    private String title;
    private String mark;
    private int power;
    /**
     * header, agent and cus are taken from the method annotation only; class-level values for them
     * are not copied.
     */
    private String header;
    private String agent;
    private String cus;

    public static UrlMappingData of(Object object, Method method, UrlMapping classUrlMapping, UrlMapping methodUrlMapping) {
        UrlMappingData data = new UrlMappingData();
        data.setObject(object);
        data.setMethod(method);
        data.setParameterTypes(method.getParameterTypes());
        // The class-level part is skipped when the class has no annotation, so a null
        // classUrlMapping is accepted.
        if (Checker.isNotEmpty(classUrlMapping)) {
            data.setClsValue(classUrlMapping.value());
            data.setClsAuth(classUrlMapping.auth());
            data.setClsCmd(classUrlMapping.cmd());
            data.setClsTitle(classUrlMapping.title());
            data.setClsMark(classUrlMapping.mark());
            data.setClsPower(classUrlMapping.power());
        }
        if (Checker.isNotEmpty(methodUrlMapping)) {
            data.setValue(methodUrlMapping.value());
            data.setAuth(methodUrlMapping.auth());
            data.setCmd(methodUrlMapping.cmd());
            data.setTitle(methodUrlMapping.title());
            data.setMark(methodUrlMapping.mark());
            data.setPower(methodUrlMapping.power());
            data.setHeader(methodUrlMapping.header());
            data.setCus(methodUrlMapping.cus());
            data.setAgent(methodUrlMapping.agent());
        }
        return data;
    }

    /**
     * Concatenates the class cmd and the method cmd as decimal text before converting to int:
     * clsCmd 12 and cmd 3 give "123", so 123, while clsCmd 0 drops the prefix, so cmd 3 gives 3.
     */
    public int componentCmd() {
        return Convert.toInt(String.format("%s%s", this.clsCmd > 0 ? this.clsCmd : "", this.cmd));
    }

    /**
     * This result is the duplicate-detection key in ScanUrlMapping, so paths that differ only in
     * slashes count as the same path.
     */
    public String componentValue() {
        String cv = Checker.isEmpty(this.clsValue) ? "" : this.clsValue;
        // Forces a leading slash and one separator, then collapses repeats: class "user" and value
        // "add" give "/user/add"; class "/user/" gives the same. With no class path, "add" gives
        // "/add".
        return String.format("%s%s%s%s", cv.startsWith("/") ? "" : "/", cv, cv.endsWith("/") ? "" : "/", this.value).replaceAll("/+", "/");
    }

    /**
     * Joins the class title and the method title with " - ": "User" and "Add" give "User - Add".
     * When Checker.hasEmpty reports that either title is empty, the separator is dropped, so an
     * empty class title gives just "Add".
     */
    public String componentTitle() {
        return String.format("%s%s%s", Checker.isEmpty(this.clsTitle) ? "" : this.clsTitle, Checker.hasEmpty(this.clsTitle, this.title) ? "" : " - ", this.title);
    }

    /**
     * Builds the mark the same way as componentTitle, from clsMark and mark.
     */
    public String componentMark() {
        return String.format("%s%s%s", Checker.isEmpty(this.clsMark) ? "" : this.clsMark, Checker.hasEmpty(this.clsMark, this.mark) ? "" : " - ", this.mark);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public Class<?>[] getParameterTypes() {
        return parameterTypes;
    }

    public void setParameterTypes(Class<?>[] parameterTypes) {
        this.parameterTypes = parameterTypes;
    }

    public String getClsValue() {
        return clsValue;
    }

    public void setClsValue(String clsValue) {
        this.clsValue = clsValue;
    }

    public UrlMapping.AuthType getClsAuth() {
        return clsAuth;
    }

    public void setClsAuth(UrlMapping.AuthType clsAuth) {
        this.clsAuth = clsAuth;
    }

    public short getClsCmd() {
        return clsCmd;
    }

    public void setClsCmd(short clsCmd) {
        this.clsCmd = clsCmd;
    }

    public String getClsTitle() {
        return clsTitle;
    }

    public void setClsTitle(String clsTitle) {
        this.clsTitle = clsTitle;
    }

    public String getClsMark() {
        return clsMark;
    }

    public void setClsMark(String clsMark) {
        this.clsMark = clsMark;
    }

    public int getClsPower() {
        return clsPower;
    }

    public void setClsPower(int clsPower) {
        this.clsPower = clsPower;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public UrlMapping.AuthType getAuth() {
        return auth;
    }

    public void setAuth(UrlMapping.AuthType auth) {
        this.auth = auth;
    }

    public short getCmd() {
        return cmd;
    }

    public void setCmd(short cmd) {
        this.cmd = cmd;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getCus() {
        return cus;
    }

    public void setCus(String cus) {
        this.cus = cus;
    }
}
