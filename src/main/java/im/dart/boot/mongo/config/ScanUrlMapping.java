/*
 * Once the Spring context has injected this component, it looks at each @Controller bean. For
 * every public method that carries UrlMapping, it pairs that method with the class-level
 * UrlMapping and caches the resulting UrlMappingData under its joined path. A path found twice
 * makes init throw, which stops the bean from being created. urlMappings then exposes the finished
 * cache.
 */
package im.dart.boot.mongo.config;

import im.dart.boot.common.constant.DartCode;
import im.dart.boot.mongo.annotation.UrlMapping;
import im.dart.boot.mongo.data.UrlMappingData;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Controller;

@Component
public class ScanUrlMapping {

    @Autowired
    private ApplicationContext applicationContext;

    /**
     * Keyed by componentValue and filled in init, so each path maps to one handler method.
     */
    private Map<String, UrlMappingData> mapping_cache = new HashMap<>();

    @PostConstruct
    public void init() {
        Map<String, Object> controllers = applicationContext.getBeansWithAnnotation(Controller.class);
        for (Object handler : controllers.values()) {
            // getMethods includes public inherited methods, so endpoints declared in a shared base
            // controller are registered once for every subclass controller.
            for (Method method : handler.getClass().getMethods()) {
                UrlMapping mapping = AnnotationUtils.findAnnotation(method, UrlMapping.class);
                if (mapping != null) {
                    // This may be null when the class has no UrlMapping; the class-level fields of
                    // the data then stay unset.
                    UrlMapping clsMapping = AnnotationUtils.findAnnotation(handler.getClass(), UrlMapping.class);
                    UrlMappingData data = UrlMappingData.of(handler, method, clsMapping, mapping);
                    // Two controllers with the same class path, or a class with two methods on the
                    // same value, produce the same key; for example, both give "/user/add".
                    if (mapping_cache.containsKey(data.componentValue()))
                        throw DartCode.DUPLICATE_ERROR.exception("Path: " + data.componentValue() + " is duplicate at: " + handler.getClass().getName() + "=>" + method.getName());
                    mapping_cache.put(data.componentValue(), data);
                }
            }
        }
    }

    public Collection<UrlMappingData> urlMappings() {
        // Returns the map's live values view rather than a copy.
        return mapping_cache.values();
    }

}
