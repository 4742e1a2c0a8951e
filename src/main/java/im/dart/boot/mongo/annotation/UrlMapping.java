/*
 * Declares a runtime annotation for controller classes and methods that works as a Spring
 * RequestMapping, with JSON consumes and produces defaults. It also carries access metadata (auth
 * type, cmd, title, mark, power, header, agent, cus) that UrlMappingData.of copies out of it for
 * the scanned endpoint list.
 */
package im.dart.boot.mongo.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@RequestMapping(method = {RequestMethod.GET, RequestMethod.POST})
public @interface UrlMapping {

    // A class-level value and a method-level value are later joined by
    // UrlMappingData.componentValue into one path.
    @AliasFor(annotation = RequestMapping.class)
    String value() default "";

    @AliasFor(annotation = RequestMapping.class)
    String[] consumes() default {"application/json;charset=UTF-8", "application/json"};

    @AliasFor(annotation = RequestMapping.class)
    String[] produces() default {"application/json;charset=UTF-8", "application/json"};

    //Default is POST
    @AliasFor(annotation = RequestMapping.class)
    RequestMethod[] method() default {RequestMethod.POST};

    // This attribute and those below have no alias, so Spring MVC ignores them and only code that
    // reads the annotation uses them.
    AuthType auth() default AuthType.NONE;

    // UrlMappingData.componentCmd joins the class cmd and the method cmd as decimal digits.
    short cmd() default 0;

    String title() default "";

    String mark() default "";

    //Allowed permissions
    int power() default 0;

    //Allow HEADER.[key]=value
    String header() default "";

    //Allow Agent.name
    String agent() default "";

    String cus() default "";


    // Selects which kind of authorization check an endpoint declares; power, header, agent and cus
    // supply the details for some kinds.
    enum AuthType {
        // No authorization
        NONE,
        // Reject all requests
        REJECT,
        // Enter user authorization
        USER,
        // Enter administrator authorization
        ADMIN,
        // Whitelist Authorization
        IP,
        // header Authorization
        HEADER,
        // User agent authorization
        AGENT,
        // User-defined authorization defined by the developer
        CUS;
    }
}
