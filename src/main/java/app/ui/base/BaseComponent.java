/*
 * Empty abstract base that BaseAdListener extends; it declares no members.
 */
package app.ui.base;

public abstract class BaseComponent {

}
