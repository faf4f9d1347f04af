-- PelraBex sample data: one host, three users with peers and phones, a user group tree,
-- a softkey profile, a queue with an agent, and permissions. No licence row.
-- Load after schema.sql: mariadb -h 127.0.0.1 -u ci -pci pelrabex < seed.sql

INSERT INTO `hosts` (`id`, `host`, `comment`) VALUES (1, '127.0.0.1', 'local PBX');

INSERT INTO `softkey_profiles` (`id`, `title`, `is_user_profile`) VALUES
  (1, 'Standard', 0),
  (2, 'Personal 101', 1);

INSERT INTO `softkeys` (`profile_id`, `phone_type`, `key`, `function`, `data`, `label`, `user_writeable`) VALUES
  (1, 'gigaset-de410', '1', 'fext', '101', 'Bob', 1),
  (1, 'gigaset-de410', '2', 'fext', '102', 'Carol', 1),
  (1, 'gigaset-de410', '3', 'fgpickup', '1', 'Pickup', 0),
  (1, 'gigaset-de700', '1', 'fext', '100', 'Alice', 1),
  (2, 'gigaset-de700', '2', 'fext', '102', 'Carol', 1);

-- tree: all (1..6) > sales (2..3), support (4..5)
INSERT INTO `user_groups` (`id`, `lft`, `rgt`, `softkey_profile_id`, `name`, `title`) VALUES
  (1, 1, 6, 1, 'all', 'Alle'),
  (2, 2, 3, 1, 'sales', 'Vertrieb'),
  (3, 4, 5, NULL, 'support', 'Support');

INSERT INTO `users` (`id`, `user`, `firstname`, `lastname`, `host_id`, `group_id`, `softkey_profile_id`, `nobody_index`) VALUES
  (1, 'alice', 'Alice', 'Adler', 1, 2, 1, 0),
  (2, 'bob', 'Bob', 'Becker', 1, 3, 2, 0),
  (3, 'carol', 'Carol', 'Cramer', 1, 3, 1, 0);

INSERT INTO `ast_sipfriends` (`name`, `_user_id`, `language`) VALUES
  ('100', 1, 'de'),
  ('101', 2, 'de'),
  ('102', 3, 'en');

INSERT INTO `phones` (`user_id`, `type`, `expansion_modules`) VALUES
  (1, 'gigaset-de410', ''),
  (2, 'gigaset-de700', ''),
  (3, 'polycom-vvx400', '');

INSERT INTO `pickupgroups` (`id`, `title`) VALUES (1, 'Support');
INSERT INTO `pickupgroups_users` (`group_id`, `user_id`) VALUES (1, 2), (1, 3);

INSERT INTO `ast_queues` (`_id`, `_host_id`, `_title`, `name`, `wrapuptime`) VALUES
  (1, 1, 'Hotline', '500', 10),
  (2, 1, 'Vertrieb', '501', 0);

INSERT INTO `agents` (`id`, `number`, `name`, `firstname`, `user_id`) VALUES
  (1, '9001', 'Becker', 'Bob', 2),
  (2, '9002', 'Cramer', 'Carol', 0);

INSERT INTO `agent_queues` (`agent_id`, `queue_id`, `penalty`) VALUES (1, 1, 0), (2, 1, 1), (2, 2, 0);

INSERT INTO `ast_queue_members` (`queue_name`, `_queue_id`, `interface`, `_user_id`, `paused`) VALUES
  ('500', 1, 'SIP/101', 2, 0);

INSERT INTO `callforwards` (`user_id`, `source`, `case`, `number_std`, `number_var`, `active`) VALUES
  (1, 'internal', 'always', '101', '', 'NO'),
  (1, 'external', 'always', '101', '0301234567', 'STD');
INSERT INTO `queue_callforwards` (`queue_id`, `source`, `case`, `number_std`, `number_var`, `active`) VALUES
  (1, 'external', 'always', '100', '', 'NO');

INSERT INTO `dnd` (`_user_id`, `active`) VALUES (1, 'no'), (2, 'yes');
INSERT INTO `clir` (`user_id`, `internal_restrict`, `external_restrict`) VALUES (1, 'no', 'yes');
INSERT INTO `users_callerids` (`user_id`, `number`, `dest`, `selected`) VALUES
  (1, '100', 'int', 1),
  (1, '0301234100', 'ext', 2);

INSERT INTO `dial_log` (`user_id`, `queue_id`, `type`, `number`, `timestamp`, `read`) VALUES
  (1, NULL, 'missed', '0301111111', '2024-01-02 10:00:00', 0),
  (2, 1, 'missed', '0302222222', '2024-01-02 10:05:00', 0),
  (2, NULL, 'in', '100', '2024-01-02 10:06:00', 1);

INSERT INTO `routing_profiles` (`direction`, `profile`) VALUES ('IN', 1);
INSERT INTO `routing_profiles_in` (`id`, `profile_name`) VALUES (1, 'Tag'), (2, 'Nacht');

-- permission groups: a supervisor user group may move, log off, pause and spy on the agents
-- of the hotline queue group
INSERT INTO `groups` (`id`, `name`, `title`, `type`) VALUES
  (1, 'supervisors', 'Supervisoren', 'user'),
  (2, 'hotline', 'Hotline-Warteschlangen', 'queue'),
  (3, 'hotline_agents', 'Hotline-Agenten', 'agent'),
  (4, 'all_agents', 'Alle Agenten', 'agent'),
  (5, 'staff', 'Mitarbeiter', 'user');
INSERT INTO `group_connections` (`group`, `type`, `key`, `connection`) VALUES
  (4, 'mysql', 'id', 'SELECT `id` FROM `agents`');
INSERT INTO `group_includes` (`group`, `member`) VALUES (5, 1);
INSERT INTO `group_members` (`group`, `member`) VALUES
  (1, 1), (5, 2), (5, 3), (2, 1), (3, 1), (3, 2);
INSERT INTO `group_permissions` (`type`, `group`, `permit`) VALUES
  ('move_agents', 1, 2),
  ('remote_hangup_calls', 1, 2),
  ('remote_logoff_agents', 1, 3),
  ('remote_pause_agents', 1, 3),
  ('spy_calls', 1, 3),
  ('display_profile_in', 5, 1),
  ('push_message', 1, 5);

INSERT INTO `invite_buttons` (`user`, `user_id`, `button_id`, `value`, `state`) VALUES
  ('100', 1, '4', '101', 0);
