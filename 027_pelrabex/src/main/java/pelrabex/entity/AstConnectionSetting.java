package pelrabex.entity;

import pelrabex.util.LOGGER;

import java.util.regex.Pattern;

/**
 * This class is an entity-class for storing connection-settings for different servers, but only for one asterisk-server.
 * The settings are used for creating socket-connections to the asterisk-servers.
 */
public class AstConnectionSetting
{
    //~ Instance fields ----------------------------------------------------------------------------

    private String              name;
    private String              password;
    private String              username;
    private String              sqlServerIp;
    private String              sqlUsername;
    private String              sqlPassword;
    private String              sqlDbName;
    private String              buttonSqlUsername;
    private String              buttonSqlPassword;
    private String              buttonSqlDbName;
    private String              buttonSqlServerIp;
    private String              channelPrefix;
    private String              dialPrefix;
    private String              serverIp;
    private String              udpSocketIp;
    /**
     * Ports start at -1 so an unset port fails validation.
     */
    private int                 asteriskPort    = -1;
    private int                 sqlPort         = -1;
    private int                 buttonSqlPort   = -1;
    private int                 serverPort      = -1;
    private Pattern             ipPattern       = Pattern.compile(
"([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5])(\\.([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5])){1,3}");
    /**
     * Default 3000 ms, which sits inside the range hasValidRotateDelay accepts.
     */
    private int                 rotateDelay     = 3000;
    private boolean             logAsterisk     = false;
    private boolean             logSql          = false;
    private boolean             logServer       = false;
    private boolean             logMessages     = false;
    private Integer             restrictHostId;
    private boolean             restrictHostEnabled = false;
	private boolean             dailyLogEnabled = false; 
	private boolean             displayEnabled  = true;
    private String              rotateTemplate      = "";
	/**
	 * Default context path used when none is configured.
	 */
	private String contextPath					= "/galilei";
	

	//~ Constructors -------------------------------------------------------------------------------

    /**
     * Creates a new AstConnectionSetting-object with a name
     *
     * @param  name name of the setting, sets the name of the
     *         asterisk-host
     */
    public AstConnectionSetting(String name)
    {
        this.name   = name;
    }

    //~ Methods ------------------------------------------------------------------------------------

    /**
     * Returns the name of the configuration
     *
     * @return name of the configuration
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns the login-name for the asterisk-server
     *
     * @return Login-name for the asterisk-server
     */
    public String getUsername()
    {
        return username;
    }

    /**
     * Returns the password of the asterisk-server
     *
     * @return Password of the asterisk-server
     */
    public String getPassword()
    {
        return password;
    }

    /**
     * Returns the port of the asterisk-server
     *
     * @return port of the asterisk-server
     */
    public int getAsteriskPort()
    {
        return asteriskPort;
    }

    /**
     * Returns the ip-address of the server running the asterisk-proxy-server
     *
     * @return Ip-address of the server running the asterisk-proxy-server
     */
    public String getServerIp()
    {
        return serverIp;
    }

    /**
     * Returns the port of the asterisk-proxy-server
     *
     * @return Port of the asterisk-proxy-server
     */
    public int getServerPort()
    {
        return serverPort;
    }

    /**
     * Returns the ip-address of the database-server
     *
     * @return ip-address of the database-server
     */
    public String getSqlServerIp()
    {
        return sqlServerIp;
    }

    /**
     * Returns the database-login name
     *
     * @return database-login name
     */
    public String getSqlUsername()
    {
        return sqlUsername;
    }

    /**
     * Returns the database password
     *
     * @return database password
     */
    public String getSqlPassword()
    {
        return sqlPassword;
    }

    /**
     * Returns the database instance/name
     *
     * @return database instance/name
     */
    public String getSqlDbName()
    {
        return sqlDbName;
    }

    /**
     * Returns the port of the database server
     *
     * @return port of the database server
     */
    public int getSqlPort()
    {
        return sqlPort;
    }

    /**
     * Returns the rotateDelay for the display in ms
     *
     * @return rotate Delay in [ms]
     */
    public int getRotateDelay()
    {
        return this.rotateDelay;
    }

    /**
     * Returns the database-login name, where the buttond stores its data. Should normaly me the
     * same as getSqlUsername
     *
     * @return database-login name, where the buttond stores its data
     */
    public String getButtonSqlUsername()
    {
        return buttonSqlUsername;
    }

    /**
     * Returns the database-password, where the buttond stores its data. Should normaly me the
     * same as getSqlPassword
     *
     * @return database-password, where the buttond stores its data
     */
    public String getButtonSqlPassword()
    {
        return buttonSqlPassword;
    }

    /**
     * Returns the database-instance/name, where the buttond stores its data. Should normaly me the
     * same as getSqlDbName
     *
     * @return database-instance/name, where the buttond stores its data
     */
    public String getButtonSqlDbName()
    {
        return buttonSqlDbName;
    }

    /**
     * Returns the Ip-address of the database, where the buttond stores its data. Should normaly
     * me the same as getSqlServerIp
     *
     * @return Ip-address of the database, where the buttond stores its data
     */
    public String getButtonSqlServerIp()
    {
        return buttonSqlServerIp;
    }

    /**
     * Returns the port of the database, where the buttond stores its data. Should normaly me the
     * same as getSqlPort
     *
     * @return port of the database, where the buttond stores its data
     */
    public int getButtonSqlPort()
    {
        return buttonSqlPort;
    }

    /**
     * Returns the prefix, which is used to perform a new connection to an agent
     *
     * @return prefix, which is used to perform a new connection to an agent
     */
    public String getDialPrefix()
    {
        return dialPrefix;
    }

    /**
     * Returns the prefix of the channel, which is used for perform new calls
     *
     * @return prefix of the channel, which is used for perform new calls
     */
    public String getChannelPrefix()
    {
        return channelPrefix;
    }

    /**
     * True, if each AMI-command is logged
     * @return
     */
    public boolean isLogAsterisk()
    {
        return logAsterisk;
    }

    /**
     * True, if each SQL-Command is logged
     * @return
     */
    public boolean isLogSql()
    {
        return logSql;
    }

    /**
     * True, if each Server-Command is logged
     * @return
     */
    public boolean isLogServer()
    {
        return logServer;
    }

    /**
     * True, if the all AMI messages are logged (not only to this buttond)
     * @return
     */
    public boolean isLogMessages()
    {
        return logMessages;
    }

    /**
     * Returns the configured IP of the asterisk-host the buttond server should listen at.
     * This property has to be set and only one IP is allowed. This IP belongs to one interface.
     * Otherwise the server will not start up.
     * <br>
     *
     * <b>Note: The interface IP should not be 0.0.0.0.</b>
     *
     * @return The IP-Address o ft he interface, which asterisk is part of.
     */
    public String getUdpSocketIp()
    {
        return udpSocketIp;
    }

    /**
     * Returns true, if the restriction of the AST-Host is enabled. See return-value of getRestrictHostId() for more details.
     * @return
     */
    public boolean isRestrictHostEnabled()
    {
        return restrictHostEnabled;
    }

    /**
     * Returns true, if the daily logging is enabled
     * @return
     */
    public boolean isDailyLogEnabled()
    {
        return dailyLogEnabled;
    }

    /**
     *  Returns the AST-Host ID, to avoid establish a connection between Asterisk and the phone on more than one button-servers.
     * @return
     */
    public Integer getRestrictHostId()
    {
        return restrictHostId;
    }

    /**
     * The rotate-template an appendable pattern, that allows the display to switch through different amount of information
     * @return
     */
    public String getRotateTemplate()
    {
        return rotateTemplate;
    }

    /**
     * This property says, if the display result states will be sent to the phones
     * @return
     */
    public boolean isDisplayEnabled()
    {
        return displayEnabled;
    }

    /**
     * Returns the configured context path
     * @return
     */

    public String getContextPath()
    {
        return contextPath;
    }


    /**
     * Sets the asterisk-user
     *
     * @param username  asterisk-user
     */
    public void setUsername(String username)
    {
        this.username   = username;
    }

    /**
     * Sets the password of the asterisk-user
     *
     * @param password  password of the asterisk-user
     */
    public void setPassword(String password)
    {
        this.password   = password;
    }

    /**
     * Sets the asterisk-port
     *
     * @param port  asterisk-port
     */
    public void setAsteriskPort(String port)
    {
        try {
            // Integer.valueOf accepts a leading sign, so "-5" parses without error and is left to
            // validate to reject.
            this.asteriskPort   = Integer.valueOf(port);
        }
        catch (NumberFormatException ex) {
            LOGGER.out(1, "Error: Can not translate the Asterisk-Port to Integer: " + port, this);
            // An unparsable port is stored as -1, which hasValidAsteriskPort rejects.
            asteriskPort        = -1;
        }
    }

    /**
     * Sets the server-port
     *
     * @param port  server-port
     */
    public void setServerPort(String port)
    {
        try {
            this.serverPort = Integer.valueOf(port);
        }
        catch (NumberFormatException ex) {
            LOGGER.out(1, "Error: Can not translate the Port to Integer: " + port, this);
            serverPort      = -1;
        }
    }

    /**
     * Set the ip-address of the sql-server
     *
     * @param sqlServerIp   ip-address of the sql-server
     */
    public void setSqlServerIp(String sqlServerIp)
    {
        this.sqlServerIp    = sqlServerIp;
    }

    /**
     * Set the login-name of the sql-user
     *
     * @param sqlUsername   login-name of the sql-user
     */
    public void setSqlUsername(String sqlUsername)
    {
        this.sqlUsername   = sqlUsername;
    }

    /**
     * Set the password of the sql-user
     *
     * @param sqlPassword   password of the sql-user
     */
    public void setSqlPassword(String sqlPassword)
    {
        this.sqlPassword   = sqlPassword;
    }

    /**
     * Set the db-name
     *
     * @param sqlDbName db-name
     */
    public void setSqlDbName(String sqlDbName)
    {
        this.sqlDbName   = sqlDbName;
    }

    /**
     * Set the port of the sql-server
     *
     * @param port port of the sql-server
     */
    public void setSqlPort(String port)
    {
        try {
            sqlPort = Integer.valueOf(port);
        }
        catch (NumberFormatException ex) {
            LOGGER.out(1, "Error: Can not translate the SQL-Port to Integer: " + port, this);
            sqlPort = -1;
        }
    }

    /**
     * Set the server-Host
     *
     * @param serverIp
     */
    public void setServerIp(String serverIp)
    {
        this.serverIp   = serverIp;
    }

    /**
     * Set the RotateDelay
     *
     * @param delay in [ms]
     */
    public void setRotateDelay(String delay)
    {
        try {
            // A number outside the valid range is stored as given; only text that does not parse
            // falls back to 3000.
            this.rotateDelay = Integer.valueOf(delay);
        }
        catch (NumberFormatException ex) {
            LOGGER.out(1, "Error: Can not translate the RotateDelay to Integer: " + delay + ".\nDefault is 3000ms", this);
            rotateDelay = 3000;
        }
    }

    /**
     * Set the login-name of the buttond-sql-user
     *
     * @param buttonSqlUsername The login-name of the buttond-sql-user
     */
    public void setButtonSqlUsername(String buttonSqlUsername)
    {
        this.buttonSqlUsername  = buttonSqlUsername;
    }

    /**
     * Set the password of the buttond-sql-user
     *
     * @param buttonSqlPassword
     */
    public void setButtonSqlPassword(String buttonSqlPassword)
    {
        this.buttonSqlPassword  = buttonSqlPassword;
    }

    /**
     * Set the db-name of the buttond
     *
     * @param buttonSqlDbName db-name of the buttond
     */
    public void setButtonSqlDbName(String buttonSqlDbName)
    {
        this.buttonSqlDbName    = buttonSqlDbName;
    }

    /**
     * Set the Ip/Hostname of the buttond
     *
     * @param buttonSqlServerIp Ip/Hostname of the buttond
     */
    public void setButtonSqlServerIp(String buttonSqlServerIp)
    {
        this.buttonSqlServerIp  = buttonSqlServerIp;
    }

    /**
     * Set the port of the buttond
     *
     * @param port port of the buttond
     */
    public void setButtonSqlPort(String port)
    {
        try {
            buttonSqlPort = Integer.valueOf(port);
        }
        catch (NumberFormatException ex) {
            LOGGER.out(1, "Error: Can not translate AstButtonds SQL-Port to Integer: " + port, this);
            buttonSqlPort = -1;
        }
    }

    /**
     * Set the prefix for dialing to a asterisk-user/agent
     *
     * @param dialPrefix Prefix for dialing to a asterisk-user/agent
     */
    public void setDialPrefix(String dialPrefix)
    {
        this.dialPrefix = dialPrefix;
    }

    /**
     * Set the prefix of the channel for perform new calls
     *
     * @param channelPrefix Prefix of the channel for perform new calls
     */
    public void setChannelPrefix(String channelPrefix)
    {
        this.channelPrefix = channelPrefix;
    }

    /**
     * A switch, to tell the config-reader, if the traffic from the asterisk-host should be logged
     *
     * @param value
     */
    public void setLogAsterisk(String value)
    {
        // Any text other than "true", in any letter case, turns logging off; a null value throws.
        if (value.toLowerCase().equals("true")) {
            logAsterisk = true;
        }
        else {
            logAsterisk = false;
        }
    }

    /**
     * A switch, to tell the config-reader, if the traffic from the SQL should be logged
     * @param value 
     */
    public void setLogSql(String value)
    {
        if (value.toLowerCase().equals("true")) {
            logSql = true;
        }
        else {
            logSql = false;
        }
    }

    /**
     * A switch, to tell the config-reader, if the traffic from the server should be logged
     * @param value
     */
    public void setLogServer(String value)
    {
        if (value.toLowerCase().equals("true")) {
            logServer = true;
        }
        else {
            logServer = false;
        }
    }

    /**
     * Log all messages and manipulations to the phone
     * @param value
     */
    public void setLogMessages(String value)
    {
        if (value.toLowerCase().equals("true")) {
            logMessages = true;
        }
        else {
            logMessages = false;
        }
    }

    /**
     * Will restrict the communication-host, to avoid double communication between pelrabex
     * and one phone. An id that is not a number is stored as -1.
     * @param id
     */
    public void setRestrictHostId(String id)
    {
        try {
            this.restrictHostId = Integer.valueOf(id);
        }
        catch (NumberFormatException ex) {
            LOGGER.out(1, "Ths Host-ID (RestrictHost) is not a number.\n To avoid problems this daemon will not send messages to the phones.", this);
            // -1 marks a host id that did not parse, as the log message describes.
            this.restrictHostId = new Integer(-1);
        }
    }

    public void setDailyLogEnabled(String value)
    {
        if (value.toLowerCase().equals("true")) {
            dailyLogEnabled = true;
        }
        else {
            dailyLogEnabled = false;
        }
    }
    /**
     * Sets the Rotate Template
     *
     * @param rotateTemplate
     */
    public void setRotateTemplate(String rotateTemplate)
    {
        this.rotateTemplate = rotateTemplate;
    }

    /**
     * Only the value "false" (in any case) disables the display
     *
     * @param value
     */
    public void setDisplayEnabled(String value)
    {
        // The inverse default of the other switches: anything but "false" enables the display.
        if (value.toLowerCase().equals("false"))
            displayEnabled = false;
        else
             displayEnabled = true;

    }

    public void setContextPath(String contextPath) {
            this.contextPath = contextPath;
    }

    /**
     * Up to now this only works with IPv4
     * @return
     */
    public boolean validate()
    {
        // The checks run in a fixed order and stop at the first failure, so only one problem is
        // logged per call.
        if (hasValidAsteriskPort() == false) {
            LOGGER.out(1, "Port-Setting invalid", this);
            return false;
        }

        // Credentials and database names are only checked for null; an empty string passes.
        if (hasUsername() == false) {
            LOGGER.out(1, "Username-Setting invalid", this);
            return false;
        }

        if (hasPassword() == false) {
            LOGGER.out(1, "Asterisk-Password invalid", this);
            return false;
        }

        // Unlike the server and UDP addresses, the SQL address is not matched against the IP
        // pattern, so a hostname is accepted.
        if (hasSqlServerIp() == false) {
            LOGGER.out(1, "Sql-Server-IP invalid", this);
            return false;
        }

        if (hasSqlUsername() == false) {
            LOGGER.out(1, "Sql-Username-Setting invalid", this);
            return false;
        }

        if (hasSqlPassword() == false) {
            LOGGER.out(1, "Sql-Password-Setting invalid", this);
            return false;
        }

        if (hasSqlDbName() == false) {
            LOGGER.out(1, "Sql-DB-Setting invalid", this);
            return false;
        }

        if (hasSqlPort() == false) {
            LOGGER.out(1, "Sql-Port-Setting invalid", this);
            return false;
        }

        if (hasValidServerPort() == false) {
            LOGGER.out(1, "ServerPort-Setting invalid", this);
            return false;
        }

        if (hasValidServerIp() == false) {
            LOGGER.out(1, "ServerIp-Setting invalid", this);
            return false;
        }

        // Rotate-template, restrict-host and button settings are not part of this check.
        if (hasValidRotateDelay() == false) {
            LOGGER.out(1, "The rotate delay for the display is out of valid range (1000 to 65000ms)", this);
            return false;
        }

        if (hasValidUdpSocketIp() == false) {
            LOGGER.out(1, "The UDPSocketIp is not valid: " + udpSocketIp, this);
            return false;
        }

        return true;
    }

    public void setUdpSocketIp(String udpSocketIp)
    {
        this.udpSocketIp = udpSocketIp;
    }

    public void setRestrictHostEnabled(String value)
    {
        if (value.toLowerCase().equals("true"))
            restrictHostEnabled = true;
        else
            restrictHostEnabled = false;
    }
    

    private boolean hasValidAsteriskPort()
    {
        // Only a positive value is required here; unlike the server port there is no upper bound.
        if (asteriskPort <= 0)
            return false;
        return true;
    }

    private boolean hasValidServerIp()
    {
        if (serverIp == null)
            return false;
        return ipPattern.matcher(serverIp).matches();
    }

    private boolean hasUsername()
    {
        if (username == null)
            return false;
        return true;
    }

    private boolean hasPassword()
    {
        if (password == null)
            return false;
        return true;
    }

    private boolean hasSqlServerIp()
    {
        if (sqlServerIp == null)
            return false;
        return true;
    }

    private boolean hasSqlUsername()
    {
        if (sqlUsername == null)
            return false;
        return true;
    }

    private boolean hasSqlDbName()
    {
        if (sqlDbName == null)
            return false;
        return true;
    }

    private boolean hasSqlPassword()
    {
        if (sqlPassword == null)
            return false;
        return true;
    }

    private boolean hasSqlPort()
    {
        if (sqlPort <= 0)
            return false;
        return true;
    }

    private boolean hasValidServerPort()
    {
        // Accepts 1 to 65000, so ports above 65000 are refused although they are valid TCP ports.
        if ((serverPort > 0) && (serverPort <= 65000))
            return true;
        return false;
    }

    private boolean hasValidRotateDelay()
    {
        // The lower bound is exclusive, so exactly 1000 ms is refused, while the log message gives
        // 1000 as the bottom of the range.
        if ((rotateDelay > 1000) && (rotateDelay <= 65000))
            return true;
        return false;
    }

    private boolean hasValidUdpSocketIp()
    {
        if (udpSocketIp == null)
            return false;
        // Because the pattern needs the whole string, an address with surrounding spaces fails.
        return ipPattern.matcher(udpSocketIp).matches();
    }

    
    /**
     * If we have only to show the buttons on the phones, we don't have to have all the settings for the button-client
     * @return
     */
    public boolean hasButtonSettings()
    {
        // All five button database settings must be present, with the port in 1 to 65000;
        // otherwise this reports false without logging.
        if (buttonSqlPort > 0 && buttonSqlPort <= 65000)
        {   if(buttonSqlServerIp != null){
                if(buttonSqlUsername != null){
                    if(buttonSqlPassword != null){
                        if(buttonSqlDbName != null){
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    
    
    /**
     * Settings the config file has no key for; they keep these defaults.
     */
    public boolean getPeerSettings() {
        return false;
    }

    public boolean isNobodyEnabled() {
        return false;
    }

    public String getPickupPrefix() {
        return "";
    }

    public String getPickupSuffix() {
        return "";
    }

    public String getPhoneServerUrl() {
        return null;
    }

    public boolean isPushEnabled() {
        return false;
    }

    public boolean isXmlBrowserEnabled() {
        return false;
    }
}
