-- The site's database: tables, procedures and a few expert topics for the home page.
-- Loaded by db/setup.sh; every statement can run again.
CREATE DATABASE IF NOT EXISTS tradeportal CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'tradeportal'@'localhost' IDENTIFIED BY 'tradeportal';
CREATE USER IF NOT EXISTS 'tradeportal'@'127.0.0.1' IDENTIFIED BY 'tradeportal';
GRANT ALL PRIVILEGES ON tradeportal.* TO 'tradeportal'@'localhost';
GRANT ALL PRIVILEGES ON tradeportal.* TO 'tradeportal'@'127.0.0.1';
USE tradeportal;

-- one column per field of RLcls_registration_userinsert; the title is in gender
CREATE TABLE IF NOT EXISTS tblregistereduser (
  pkridtblregistereduser INT AUTO_INCREMENT PRIMARY KEY,
  gender VARCHAR(20), firstname VARCHAR(100), middlename VARCHAR(100), surname VARCHAR(100),
  email VARCHAR(255), phone VARCHAR(50), fax VARCHAR(50),
  login VARCHAR(100) NOT NULL UNIQUE, password VARCHAR(100), reminder VARCHAR(255), forum VARCHAR(100),
  orgname VARCHAR(255), primaryactivity VARCHAR(100), manufacturer VARCHAR(100), trader VARCHAR(100),
  processor VARCHAR(100), service VARCHAR(100), enduse VARCHAR(100),
  roaddress VARCHAR(500), rocity VARCHAR(100), ropin VARCHAR(20), rostate VARCHAR(100), rocountry VARCHAR(100),
  rophone VARCHAR(50), rofax VARCHAR(50),
  factaddress VARCHAR(500), factcity VARCHAR(100), factpin VARCHAR(20), factstate VARCHAR(100), factcountry VARCHAR(100),
  factphone VARCHAR(50), factfax VARCHAR(50), url VARCHAR(255),
  productsold VARCHAR(1000), productbought VARCHAR(1000), position VARCHAR(100), mgtfunction VARCHAR(100),
  freemail VARCHAR(10), freenews VARCHAR(10),
  registereddate DATETIME DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS tblexperttopic (
  PKRIDTBLEXPERTTOPIC INT AUTO_INCREMENT PRIMARY KEY,
  DESCRIPTIONFORHOMEPAGE VARCHAR(500),
  START_YN CHAR(1) DEFAULT 'N',
  FORHOMEPAGE_YN CHAR(1) DEFAULT 'N'
);

-- one row per servlet request
CREATE TABLE IF NOT EXISTS tblactivity_site (
  pkridtblactivity_site INT AUTO_INCREMENT PRIMARY KEY,
  userid VARCHAR(100), url TEXT, sessionid VARCHAR(100),
  activitydate DATETIME DEFAULT CURRENT_TIMESTAMP
);

INSERT IGNORE INTO tblexperttopic VALUES
  (1, 'Choosing the right polymer grade for injection moulding', 'Y', 'Y'),
  (2, 'Recycling of plastic packaging', 'Y', 'Y'),
  (3, 'Export documentation for traders', 'N', 'Y');

DELIMITER //

CREATE OR REPLACE PROCEDURE sp_tblactivity_site_insert(IN p_user VARCHAR(100), IN p_url TEXT, IN p_sessionid VARCHAR(100), OUT p_result VARCHAR(20))
BEGIN
  INSERT INTO tblactivity_site (userid, url, sessionid) VALUES (p_user, p_url, p_sessionid);
  SET p_result = 'SUCCESS';
END //

CREATE OR REPLACE PROCEDURE sp_checklogin(IN p_login VARCHAR(100), IN p_password VARCHAR(100), OUT p_flag VARCHAR(20))
BEGIN
  IF EXISTS (SELECT 1 FROM tblregistereduser WHERE login = p_login AND BINARY password = BINARY p_password) THEN
    SET p_flag = 'success';
  ELSE
    SET p_flag = 'failure';
  END IF;
END //

-- the stored password when login and reminder word match, else F
CREATE OR REPLACE PROCEDURE sp_forgotpass(IN p_login VARCHAR(100), IN p_reminder VARCHAR(255), OUT p_result VARCHAR(100))
BEGIN
  SET p_result = IFNULL((SELECT password FROM tblregistereduser WHERE login = p_login AND reminder = p_reminder LIMIT 1), 'F');
END //

-- success when the login is already taken
CREATE OR REPLACE PROCEDURE sp_regcheck_login(IN p_login VARCHAR(100), OUT p_msg VARCHAR(20))
BEGIN
  IF EXISTS (SELECT 1 FROM tblregistereduser WHERE login = p_login) THEN
    SET p_msg = 'success';
  ELSE
    SET p_msg = 'available';
  END IF;
END //

CREATE OR REPLACE PROCEDURE Sp_TblregisteredUser_Insert(
  IN p_title VARCHAR(20), IN p_fname VARCHAR(100), IN p_mname VARCHAR(100), IN p_sname VARCHAR(100),
  IN p_email VARCHAR(255), IN p_phone VARCHAR(50), IN p_fax VARCHAR(50), IN p_login VARCHAR(100),
  IN p_password VARCHAR(100), IN p_reminder VARCHAR(255), IN p_forum VARCHAR(100), IN p_orgname VARCHAR(255),
  IN p_primaryact VARCHAR(100), IN p_manufacturer VARCHAR(100), IN p_trader VARCHAR(100), IN p_processor VARCHAR(100),
  IN p_service VARCHAR(100), IN p_enduse VARCHAR(100), IN p_roadd VARCHAR(500), IN p_rocity VARCHAR(100),
  IN p_ropin VARCHAR(20), IN p_rostate VARCHAR(100), IN p_rocountry VARCHAR(100), IN p_rophone VARCHAR(50),
  IN p_rofax VARCHAR(50), IN p_factadd VARCHAR(500), IN p_factcity VARCHAR(100), IN p_factpin VARCHAR(20),
  IN p_factstate VARCHAR(100), IN p_factcountry VARCHAR(100), IN p_factphone VARCHAR(50), IN p_factfax VARCHAR(50),
  IN p_url VARCHAR(255), IN p_prodsold VARCHAR(1000), IN p_prodbuy VARCHAR(1000), IN p_position VARCHAR(100),
  IN p_function VARCHAR(100), IN p_freemail VARCHAR(10), IN p_freenews VARCHAR(10), OUT p_msg VARCHAR(20))
BEGIN
  IF EXISTS (SELECT 1 FROM tblregistereduser WHERE login = p_login) THEN
    SET p_msg = 'EXISTS';
  ELSE
    INSERT INTO tblregistereduser (gender, firstname, middlename, surname, email, phone, fax, login, password, reminder,
      forum, orgname, primaryactivity, manufacturer, trader, processor, service, enduse, roaddress, rocity, ropin, rostate,
      rocountry, rophone, rofax, factaddress, factcity, factpin, factstate, factcountry, factphone, factfax, url,
      productsold, productbought, position, mgtfunction, freemail, freenews)
    VALUES (p_title, p_fname, p_mname, p_sname, p_email, p_phone, p_fax, p_login, p_password, p_reminder,
      p_forum, p_orgname, p_primaryact, p_manufacturer, p_trader, p_processor, p_service, p_enduse, p_roadd, p_rocity, p_ropin, p_rostate,
      p_rocountry, p_rophone, p_rofax, p_factadd, p_factcity, p_factpin, p_factstate, p_factcountry, p_factphone, p_factfax, p_url,
      p_prodsold, p_prodbuy, p_position, p_function, p_freemail, p_freenews);
    SET p_msg = 'SUCCESS';
  END IF;
END //

-- the same values as RLclsUpdateprofile_userupdate takes them: the login is 7th and finds the row
CREATE OR REPLACE PROCEDURE Sp_TblregisteredUser_Update(
  IN p_title VARCHAR(20), IN p_fname VARCHAR(100), IN p_mname VARCHAR(100), IN p_sname VARCHAR(100),
  IN p_email VARCHAR(255), IN p_phone VARCHAR(50), IN p_login VARCHAR(100), IN p_password VARCHAR(100),
  IN p_fax VARCHAR(50), IN p_reminder VARCHAR(255), IN p_forum VARCHAR(100), IN p_orgname VARCHAR(255),
  IN p_primaryact VARCHAR(100), IN p_manufacturer VARCHAR(100), IN p_trader VARCHAR(100), IN p_processor VARCHAR(100),
  IN p_service VARCHAR(100), IN p_enduse VARCHAR(100), IN p_roadd VARCHAR(500), IN p_rocity VARCHAR(100),
  IN p_ropin VARCHAR(20), IN p_rostate VARCHAR(100), IN p_rocountry VARCHAR(100), IN p_rophone VARCHAR(50),
  IN p_rofax VARCHAR(50), IN p_factadd VARCHAR(500), IN p_factcity VARCHAR(100), IN p_factpin VARCHAR(20),
  IN p_factstate VARCHAR(100), IN p_factcountry VARCHAR(100), IN p_factphone VARCHAR(50), IN p_factfax VARCHAR(50),
  IN p_url VARCHAR(255), IN p_prodsold VARCHAR(1000), IN p_prodbuy VARCHAR(1000), IN p_position VARCHAR(100),
  IN p_function VARCHAR(100), IN p_freemail VARCHAR(10), IN p_freenews VARCHAR(10), OUT p_msg VARCHAR(20))
BEGIN
  IF EXISTS (SELECT 1 FROM tblregistereduser WHERE login = p_login) THEN
    UPDATE tblregistereduser SET gender = p_title, firstname = p_fname, middlename = p_mname, surname = p_sname,
      email = p_email, phone = p_phone, password = p_password, fax = p_fax, reminder = p_reminder, forum = p_forum,
      orgname = p_orgname, primaryactivity = p_primaryact, manufacturer = p_manufacturer, trader = p_trader,
      processor = p_processor, service = p_service, enduse = p_enduse, roaddress = p_roadd, rocity = p_rocity,
      ropin = p_ropin, rostate = p_rostate, rocountry = p_rocountry, rophone = p_rophone, rofax = p_rofax,
      factaddress = p_factadd, factcity = p_factcity, factpin = p_factpin, factstate = p_factstate,
      factcountry = p_factcountry, factphone = p_factphone, factfax = p_factfax, url = p_url,
      productsold = p_prodsold, productbought = p_prodbuy, position = p_position, mgtfunction = p_function,
      freemail = p_freemail, freenews = p_freenews
    WHERE login = p_login;
    SET p_msg = 'SUCCESS';
  ELSE
    SET p_msg = 'NOTFOUND';
  END IF;
END //

DELIMITER ;
