package th.co.zenmelio.MPass;

/**
 * A class containing the component dependency trees that are installed in the application
 * component.
 */
class MainApplication_ComponentTreeDeps {
}
