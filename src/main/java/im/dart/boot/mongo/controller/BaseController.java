/*
 * Empty abstract base type for controllers; it declares no members.
 */
package im.dart.boot.mongo.controller;

public abstract class BaseController {

}
