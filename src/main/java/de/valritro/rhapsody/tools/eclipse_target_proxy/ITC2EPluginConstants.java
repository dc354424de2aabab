package de.valritro.rhapsody.tools.eclipse_target_proxy;

/**
 * Protocol constants shared with the TC2E side; responses end in a NUL character, which the peer
 * presumably uses as a terminator.
 */
public interface ITC2EPluginConstants {
  
  /**
   * Name of the global variable, which is used to transfer the test case names to the debugged program. 
   */
  final String GLOBAL_VAR_NAME="GlobalTestCaseVar";
  /**
   * Debug configuration name, which is created at runtime and used for debugging.
   */
  final String DEBUG_CONFIGURATION_NAME="TC2E";
  
  /**
   * OK-Response sent back to the TC2E plugin.
   */
  final String RESPOND_OK="OK\0";
  
  /**
   * ERROR-Response sent back to the TC2E plugin.
   */
  final String RESPOND_ERROR="ERROR\0";
  
  /**
   * NOT_SUPPORTED-Response sent back to the TC2E plugin.
   */
  final String RESPOND_NOT_SUPPORTED="NOT_SUPPORTED\0";
  
  /**
   * OPEN_IDE_PROJECT command without arguments sent from TC2E
   */
  final String COMMAND_OPEN1="OPEN_IDE_PROJECT";

  /**
   * OPEN_IDE_PROJECT command with arguments sent from TC2E
   */
  final String COMMAND_OPEN2_PREFIX="OPEN_IDE_PROJECT||";
  
  /**
   * COMPILE_TARGET command sent from TC2E
   */
  final String COMMAND_BUILD="COMPILE_TARGET";
  
  /**
   * FLASH_TARGET command sent from TC2E
   */
  final String COMMAND_FLASH="FLASH_TARGET";

  /**
   * RUN_TARGET command sent from TC2E
   */
  final String COMMAND_RUN="RUN_TARGET";
  
  /**
   * EXECUTE_TEST command sent from TC2E
   */
  final String COMMAND_EXECUTE_PREFIX="EXECUTE_TEST|";
  
  /**
   * Command argument separator sent from TC2E
   */
  final String COMMAND_ARGUMENT_SEPARATOR="|";
  
  /**
   * Id of the launch delegate which is preferred when launching the debug configuration
   */
  final String PREFERRED_LAUNCH_DELEGATE="TC2E.TC2EGdbLaunchDelegate";
  
  /**
   * Server Port for the Eclipse Target TCP Proxy
   */
  final int SERVER_PORT=6789;
}
