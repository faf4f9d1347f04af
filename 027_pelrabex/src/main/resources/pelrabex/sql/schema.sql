-- PelraBex database (MySQL/MariaDB dialect), written from the queries in the code.
-- Load: mariadb -h 127.0.0.1 -u ci -pci pelrabex < schema.sql

CREATE TABLE `license` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `type` VARCHAR(32) NOT NULL,
  `min_version` INT NOT NULL DEFAULT 0,
  `max_version` INT NOT NULL DEFAULT 0,
  `expire` BIGINT NOT NULL DEFAULT 0,
  `data` TEXT,
  `hw` TEXT,
  `serialnumber` VARCHAR(64),
  `license` TEXT,
  `key` BLOB
);

CREATE TABLE `hosts` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `host` VARCHAR(255) NOT NULL,
  `comment` VARCHAR(255)
);

CREATE TABLE `softkey_profiles` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `title` VARCHAR(255) NOT NULL,
  `is_user_profile` TINYINT NOT NULL DEFAULT 0
);

CREATE TABLE `softkeys` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `profile_id` INT NOT NULL,
  `phone_type` VARCHAR(64) NOT NULL,
  `key` VARCHAR(32) NOT NULL,
  `function` VARCHAR(64),
  `data` VARCHAR(255),
  `label` VARCHAR(64),
  `user_writeable` TINYINT NOT NULL DEFAULT 0,
  KEY (`profile_id`)
);

-- nested set (lft/rgt) tree of user groups
CREATE TABLE `user_groups` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `lft` INT NOT NULL,
  `rgt` INT NOT NULL,
  `softkey_profile_id` INT,
  `name` VARCHAR(64) NOT NULL,
  `title` VARCHAR(255)
);

CREATE TABLE `users` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `user` VARCHAR(64) NOT NULL,
  `firstname` VARCHAR(64),
  `lastname` VARCHAR(64),
  `host_id` INT,
  `group_id` INT,
  `softkey_profile_id` INT,
  `nobody_index` INT NOT NULL DEFAULT 0
);

CREATE TABLE `ast_sipfriends` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `name` VARCHAR(80) NOT NULL UNIQUE,
  `_user_id` INT,
  `language` VARCHAR(8)
);

CREATE TABLE `phones` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `user_id` INT NOT NULL,
  `type` VARCHAR(64),
  `expansion_modules` VARCHAR(255)
);

CREATE TABLE `pickupgroups` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `title` VARCHAR(255)
);

CREATE TABLE `pickupgroups_users` (
  `group_id` INT NOT NULL,
  `user_id` INT NOT NULL,
  PRIMARY KEY (`group_id`, `user_id`)
);

CREATE TABLE `ast_queues` (
  `_id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `_host_id` INT,
  `_title` VARCHAR(255),
  `name` VARCHAR(128) NOT NULL UNIQUE,
  `wrapuptime` INT NOT NULL DEFAULT 0
);

CREATE TABLE `ast_queue_members` (
  `uniqueid` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `queue_name` VARCHAR(128) NOT NULL,
  `_queue_id` INT,
  `interface` VARCHAR(128),
  `_user_id` INT,
  `paused` INT NOT NULL DEFAULT 0
);

CREATE TABLE `agents` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `number` VARCHAR(32) NOT NULL,
  `name` VARCHAR(64),
  `firstname` VARCHAR(64),
  `user_id` INT NOT NULL DEFAULT 0
);

CREATE TABLE `agent_queues` (
  `agent_id` INT NOT NULL,
  `queue_id` INT NOT NULL,
  `penalty` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`agent_id`, `queue_id`)
);

CREATE TABLE `callforwards` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `user_id` INT NOT NULL,
  `source` VARCHAR(16),
  `case` VARCHAR(16) NOT NULL,
  `number_std` VARCHAR(64),
  `number_var` VARCHAR(64),
  `active` VARCHAR(16)
);

CREATE TABLE `queue_callforwards` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `queue_id` INT NOT NULL,
  `source` VARCHAR(16),
  `case` VARCHAR(16) NOT NULL,
  `number_std` VARCHAR(64),
  `number_var` VARCHAR(64),
  `active` VARCHAR(16)
);

CREATE TABLE `dnd` (
  `_user_id` INT NOT NULL PRIMARY KEY,
  `active` VARCHAR(8) NOT NULL DEFAULT 'no'
);

CREATE TABLE `clir` (
  `user_id` INT NOT NULL PRIMARY KEY,
  `internal_restrict` VARCHAR(8),
  `external_restrict` VARCHAR(8)
);

CREATE TABLE `users_callerids` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `user_id` INT NOT NULL,
  `number` VARCHAR(64),
  `dest` VARCHAR(16),
  `selected` INT NOT NULL DEFAULT 0
);

CREATE TABLE `dial_log` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `user_id` INT NOT NULL,
  `queue_id` INT,
  `type` VARCHAR(16) NOT NULL,
  `number` VARCHAR(64),
  `timestamp` DATETIME,
  `read` TINYINT NOT NULL DEFAULT 0
);

CREATE TABLE `routing_profiles` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `direction` VARCHAR(8) NOT NULL,
  `profile` INT NOT NULL
);

CREATE TABLE `routing_profiles_in` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `profile_name` VARCHAR(255) NOT NULL
);

-- permission groups: `type` is user, queue, host, agent or module_gui
CREATE TABLE `groups` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `name` VARCHAR(64) NOT NULL,
  `title` VARCHAR(255),
  `type` VARCHAR(16) NOT NULL
);

-- `type` "mysql": the members come from the query in `connection`
CREATE TABLE `group_connections` (
  `group` INT NOT NULL PRIMARY KEY,
  `type` VARCHAR(16),
  `key` VARCHAR(64),
  `connection` TEXT
);

CREATE TABLE `group_includes` (
  `group` INT NOT NULL,
  `member` INT NOT NULL,
  PRIMARY KEY (`group`, `member`)
);

CREATE TABLE `group_members` (
  `group` INT NOT NULL,
  `member` INT NOT NULL,
  PRIMARY KEY (`group`, `member`)
);

CREATE TABLE `group_permissions` (
  `type` VARCHAR(64) NOT NULL,
  `group` INT NOT NULL,
  `permit` INT NOT NULL,
  PRIMARY KEY (`type`, `group`, `permit`)
);

-- button database (ABdSql* settings; may be the same database)
CREATE TABLE `invite_buttons` (
  `user` VARCHAR(80) NOT NULL,
  `user_id` INT NOT NULL,
  `button_id` VARCHAR(64) NOT NULL,
  `value` VARCHAR(255),
  `state` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`user_id`, `button_id`)
);
